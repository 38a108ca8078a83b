/*
 * Shows a document as a vertically scrolling list of page images that settles on one page at a
 * time, driven by PdfViewerState from the view model. setUpViews wires the toolbar,
 * pull-to-refresh and list once per view, render maps each state onto overlay, spinner, error
 * container and adapter items, and onDestroyView drops the adapter.
 */
package com.zallavo.presentation.fragments.pdfviewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.zallavo.presentation.core.views.BaseFragment
import app.payments3.RefreshMode
import app.ui.binding2.FragmentPdfViewerBinding
import app.core.fragments.applyImeAndNavInsets
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.pdfviewer.PdfPageAdapter
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState
import app.pdfviewer.di.PdfViewerModule
import app.pdfviewer.di.PdfViewerViewModel
import mvi.Presenter

class PdfViewerFragment :
    BaseFragment<
        PdfViewerState,
        PdfResult,
        app.mvi.Event,
        Any,
        PdfViewerParcelable,
        PdfViewerViewModel,
        FragmentPdfViewerBinding
        >() {
    companion object

    private var adapter: PdfPageAdapter? = null

    // Resolved from the fragment's Koin scope under PdfViewerModule.qualifier, so a presenter of
    // exactly these type arguments must be registered with that qualifier.
    override fun createPresenter() =
        getKoinScope().get<Presenter<PdfViewerState, PdfResult, app.mvi.Event, Any, PdfViewerParcelable, PdfViewerViewModel>>(
            PdfViewerModule.qualifier
        )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPdfViewerBinding.inflate(inflater, container, false)

    // The fragment's state is passed as the Koin parameter, so it must be available before the
    // view model is first created.
    override fun createViewModel(): PdfViewerViewModel =
        viewModel<PdfViewerViewModel>(parameters = { parametersOf(state) }).value

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()

        binding.vSwipeToRefreshContainer.setOnRefreshListener { viewModel.dispatch(PdfResult.Cancelled) }

        // PagerSnapHelper makes flings settle on a single page instead of scrolling freely.
        PagerSnapHelper()
            .attachToRecyclerView(binding.vContent)

        adapter = PdfPageAdapter()
        binding.vContent.adapter = adapter
        binding.vContent.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun render(model: PdfViewerState) {
        // FULL shows the blocking overlay and REFRESH only the swipe spinner; any other value
        // hides both.
        binding.layoutOverlayProgress.layout.isVisible = model.loading == RefreshMode.FULL
        binding.vSwipeToRefreshContainer.isRefreshing = model.loading == RefreshMode.REFRESH
        binding.vBuiltinErrorContainer.isVisible = model.error !== null
        binding.vBuiltinErrorContainer.error = model.error
        // An error hides the pages, yet the adapter below still receives the current file list.
        binding.vContent.isVisible = model.error === null
        adapter?.setItems(model.pdfImageFiles)
    }

    private fun setupToolbar() {
        binding.vNavBar.setTitle(provider.getString(state.titleRes))
        binding.vNavBar.setOnClickListener { viewModel.onBackPressed() }
    }

    override fun onDestroyView() {
        // Releases the adapter with the view; later render calls skip setItems through the safe
        // call.
        adapter = null
        super.onDestroyView()
    }
}
