/*
 * Shows four document rows and turns taps into navigation requests for the flow. Koin supplies the
 * presenter under DocumentsModule's qualifier, and it also supplies the DocumentsViewModel. The
 * base fragment inflates the binding, and then setUpViews sets the titles and click handlers. The
 * screen keeps no data of its own, so its saved state is the stateless DocumentsStateParcelable
 * object.
 */
package com.zallavo.presentation.fragments.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyStatusAndNavInsets
import app.core.fragments.withSavedState
import app.documents2.DocumentsModule
import app.documents2.DocumentsViewModel
import app.flow2.FlowEvent
import app.flow2.FlowNoop
import app.flow2.FlowRoute
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import mvi.Presenter
import app.ui.binding2.DocumentsBinding

class DocumentsFragment : BaseFragment<
    FlowNoop,
    FlowRoute,
    app.mvi.Event,
    FlowEvent,
    DocumentsStateParcelable,       DocumentsViewModel,
    DocumentsBinding>(),

    BackPressHandler {

    override fun createPresenter(): Presenter<FlowNoop, FlowRoute, app.mvi.Event, FlowEvent, DocumentsStateParcelable, DocumentsViewModel> {
        return get(qualifier = DocumentsModule.qualifier)
    }

    override fun createViewModel(): DocumentsViewModel {
        return getViewModel()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DocumentsBinding {
        return DocumentsBinding.inflate(inflater, container, false)
    }

    /**
     * Applies status and navigation bar insets to the root view. The safe call skips this while
     * getView() is null. Then every label is filled from the string provider.
     */
    override fun setUpViews() {
        getView()?.applyStatusAndNavInsets()

        binding.apply {
            navBar.setTitle(provider.getString(R.string.documents_title))
            tariffsText.setText(provider.getString(R.string.documents_tariffs))
            limitsText.setText(provider.getString(R.string.documents_limits))
            termsText.setText(provider.getString(R.string.documents_terms))
            policyText.setText(provider.getString(R.string.documents_policy))

            // The navigation bar's back tap goes through onBackPressed, while each document row
            // dispatches its own fixed FlowRoute straight to the view model.
            navBar.setOnClickListener { viewModel.onBackPressed() }
            tariffsText.setOnClickListener { viewModel.dispatch(FlowRoute.FlowRouteClose) }
            limitsText.setOnClickListener { viewModel.dispatch(FlowRoute.FlowRouteBack) }
            termsText.setOnClickListener { viewModel.dispatch(FlowRoute.FlowRouteHome) }
            policyText.setOnClickListener { viewModel.dispatch(FlowRoute.FlowRouteNext) }
        }
    }

    /**
     * Attaches the stateless object as saved state, so callers have nothing to pass.
     */
    companion object {
        fun create(): DocumentsFragment =
            DocumentsFragment()
                .withSavedState(DocumentsStateParcelable)
    }
}
