/*
 * Runs the transfers list screen on an MVI BaseFragment. User input becomes TransfersAction values
 * dispatched to the TransfersPresenter, and render() pushes each TransfersState into the adapter,
 * the error layout and the loading overlay. newInstance stores the state's parcelable form with
 * withSavedState, and createViewModel passes the fragment's state to the presenter as a Koin
 * parameter. isTransfersTab chooses between tab mode (nav bar hidden) and standalone mode (toolbar
 * and insets), and it also sets the system bar colours. The fragment registers itself as
 * Dismissible with any attached CardProviderUnavailableDialogFragment, so that dialog's end button
 * becomes an OnAddClick action.
 */
package com.zallavo.presentation.fragments.transfers

import app.transfers.TransfersAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding2.TransfersBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import transfers.presentation.Dismissible
import transfers.presentation.TransfersModule
import transfers.presentation.TransfersPresenter
import transfers.presentation.toParcelable

public class TransfersFragment :
    BaseFragment<
            TransfersState,
            TransfersAction,
            app.mvi.Event,
            TransfersNavigation,
            TransfersStateParcelable,
            TransfersPresenter,
            TransfersBinding,
            >(),
    Dismissible {

    /**
     * Used by the span lookup and by render. It is nulled in onDestroyView, and then the lookup
     * falls back to span 1 and render skips the item update.
     */
    private var adapter: TransfersAdapter? = null

    private fun setupToolbar() {
        with(binding) {
            navBar.setTitle(provider.getString(R.string.transfers_header))
            // The click listener is on the whole nav bar, so any tap on it triggers onBackPressed.
            navBar.setOnClickListener {
                viewModel.onBackPressed()
            }
        }
    }

    override fun setUpViews() {
        with(binding) {
            // Two-column grid. Positions the adapter reports as non-method take both columns, and
            // method items take one. For example, if position 0 is non-method it fills its row,
            // and method items at 1 and 2 share the next row.
            items.layoutManager = GridLayoutManager(requireActivity(), 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (adapter?.isNonMethodPosition(position) == true) 2 else 1
                }
            }
            items.adapter = TransfersAdapter(
                methodSelectListener = {
                    viewModel.dispatch(TransfersAction.OnMethodItemSelect(it))
                },
                recentRecipientClickListener = { user, provider ->
                    viewModel.dispatch(
                        TransfersAction.OnRecentRecipientClick(provider, user),
                    )
                },
            ).also { adapter = it }

            // In tab mode only the nav bar is hidden. Insets and the toolbar are applied only in
            // standalone mode.
            if (state.isTransfersTab) {
                navBar.isVisible = false
            } else {
                root.applyImeAndNavInsets()
                setupToolbar()
            }

            refresher.setOnRefreshListener {
                viewModel.dispatch(TransfersAction.OnRefresh)
                // The swipe spinner stops at once. Any further progress shows only through the
                // loading overlay in render.
                refresher.isRefreshing = false
            }
        }
    }

    /**
     * Resolved from Koin by transfersQualifier, so the type has to spell out all six generic
     * parameters.
     */
    override fun createPresenter() = get<Presenter<
            TransfersState,
            TransfersAction,
            app.mvi.Event,
            TransfersNavigation,
            TransfersStateParcelable,
            TransfersPresenter,
            >>(TransfersModule.transfersQualifier)

    override fun applyStatusBarStyle() {
        // The colours swap between modes. Tab mode uses background for the status bar and
        // surface_variant_1 for the navigation bar. Standalone mode uses surface for the status
        // bar and background for the navigation bar.
        WindowFlagsOptions(
            statusBarColorRes = if (state.isTransfersTab) R.color.background else R.color.surface,
            navigationBarColorRes = if (state.isTransfersTab) R.color.surface_variant_1 else R.color.background,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = TransfersBinding.inflate(inflater, container, false)

    /**
     * Reading .value resolves the presenter immediately, with the current state passed as its Koin
     * parameter.
     */
    override fun createViewModel(): TransfersPresenter = viewModel<TransfersPresenter> { parametersOf(state) }.value

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach, before the child fragment manager restores its fragments, so a
        // recreated dialog is wired up as well as a newly shown one.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            logger.info("onAttachFragment: $fragment")

            when (fragment) {
                is CardProviderUnavailableDialogFragment -> fragment.setListener(this)
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        adapter = null

        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // When hidden or shown by a transaction, the fragment dispatches the same actions as
        // onPause and onResume.
        if (hidden) {
            viewModel.dispatch(TransfersAction.OnRetryClick)
        } else {
            viewModel.dispatch(TransfersAction.OnRefresh)
        }
    }

    override fun onPause() {
        super.onPause()

        viewModel.dispatch(TransfersAction.OnRetryClick)
    }

    override fun onResume() {
        super.onResume()

        viewModel.dispatch(TransfersAction.OnRefresh)
    }

    override fun render(state: TransfersState) = with(binding) {
        // The error layout is visible exactly when state.error is non-null, and the whole item
        // list is replaced on each render.
        errorLayout.isVisible = state.error != null
        loadingOverlay.loadingWithOverlay = state.inProgress

        adapter?.items = state.items

        errorLayout.error = state.error
    }

    /**
     * Called by the dialog's end button and turned into an OnAddClick action.
     */
    override fun dismiss() {
        viewModel.dispatch(TransfersAction.OnAddClick)
    }

    public companion object {
        public fun newInstance(state: TransfersState): TransfersFragment =
            TransfersFragment().withSavedState(state.toParcelable())
    }
}
