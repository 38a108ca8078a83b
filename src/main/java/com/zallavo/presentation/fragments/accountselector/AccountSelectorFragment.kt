/*
 * Shows the user's accounts in a list that can be reordered, and turns taps, action clicks, drags
 * and pull-to-refresh into AccountSelectorEvent dispatches on the presenter view model. setUpViews
 * builds the list adapter and the drag callback. render pushes each new AccountSelectorState into
 * that adapter and into the loading and error views, and handleEvent reacts to one-off results.
 * The adapter and callback last only as long as the view: setUpViews creates them and
 * onDestroyView drops them.
 */
package com.zallavo.presentation.fragments.accountselector

import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import accountselector2.AccountListAdapter
import accountselector2.ReorderTouchCallback
import accountselector.AccountSelectorModule
import accountselector.AccountSelectorPresenter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.AccountSelectorBinding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

class AccountSelectorFragment : BaseFragment<
        AccountSelectorState,
        AccountSelectorEvent,
        AccountSelectorResult,
        AccountSelectorNavigation,
        AccountSelectorStateParcelable,
        AccountSelectorPresenter,
        AccountSelectorBinding>() {

    /**
     * Exists only between setUpViews and onDestroyView; the ItemTouchHelper attached to the list
     * is built from it.
     */
    private var touchCallback: ReorderTouchCallback? = null
    /**
     * Is null outside that view lifetime, so render skips the item update when no view has been
     * set up yet.
     */
    private var adapter: AccountListAdapter? = null

    companion object {
        /**
         * Pairs a new fragment with saved state that carries the flag; for example, create(true)
         * attaches AccountSelectorStateParcelable(true).
         */
        fun create(showOnlyCards: Boolean) = withSavedState(
            AccountSelectorFragment(),
            AccountSelectorStateParcelable(showOnlyCards)
        )
    }

    /**
     * Reading value creates the presenter view model at once, and the fragment's state is passed
     * to the Koin factory as its parameter.
     */
    override fun createViewModel() = viewModel<AccountSelectorPresenter> { parametersOf(state) }.value

    /**
     * The presenter is looked up in the fragment's Koin scope under the account selector module's
     * qualifier.
     */
    override fun createPresenter(): Presenter<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation, AccountSelectorStateParcelable, AccountSelectorPresenter> =
        getKoinScope().get(AccountSelectorModule.qualifier)

    override fun render(state: AccountSelectorState) {
        binding.run {
            // The error container is visible exactly when itemsError is non-null; the error itself
            // is assigned a few lines below.
            errorContainer.isVisible = state.itemsError != null
            loadingOverlay.loadingWithOverlay = state.itemsInProgress
            adapter?.items = state.items
            errorContainer.error = state.itemsError
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountSelectorBinding.inflate(inflater, container, false)

    /**
     * Gives the status bar the surface colour and the navigation bar the background colour for
     * this screen.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(statusBarColorRes = R.color.surface, navigationBarColorRes = R.color.background)
            .applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        binding.run {
            binding.root.applyImeAndNavInsets()
            // Tapping the nav bar hands back navigation to the view model instead of closing the
            // fragment directly.
            navBar.setOnClickListener { viewModel.onBackPressed() }

            accountItems.layoutManager = LinearLayoutManager(requireActivity())
            // Item taps become ItemClick events, and action taps become ItemActionClick events
            // that carry both the item and the action.
            adapter = AccountListAdapter(
                itemClickListener = { viewModel.dispatch(AccountSelectorEvent.ItemClick(it)) },
                actionClickListener = { item, action -> viewModel.dispatch(AccountSelectorEvent.ItemActionClick(item, action)) }
            ).also {
                accountItems.adapter = it
            }
            // Reorder gestures become ItemMove events with from and to positions and ItemDrag
            // events with initial and final positions; the adapter passed in is the one created
            // just above.
            touchCallback = ReorderTouchCallback(
                adapter = adapter!!,
                moveListener = { from, to -> viewModel.dispatch(AccountSelectorEvent.ItemMove(from, to)) },
                dragListener = { initialPosition, finalPosition ->
                    viewModel.dispatch(AccountSelectorEvent.ItemDrag(initialPosition, finalPosition))
                },
                // Pull-to-refresh is only allowed while no item is being dragged
                stateListener = { state -> refresher.isEnabled = state == ItemTouchHelper.ACTION_STATE_IDLE }
            )
            // Attaching the helper to accountItems is what routes drag gestures on the list into
            // touchCallback.
            ItemTouchHelper(touchCallback!!).attachToRecyclerView(accountItems)
            // The spinner is cleared immediately; render shows loading progress through
            // loadingOverlay from itemsInProgress instead.
            refresher.setOnRefreshListener {
                viewModel.dispatch(AccountSelectorEvent.Empty)
                refresher.isRefreshing = false
            }
        }
    }

    override fun onDestroyView() {
        // Both references are dropped before super so they do not outlive the destroyed view; the
        // next setUpViews builds fresh ones.
        touchCallback = null
        adapter = null
        super.onDestroyView()
    }

    override fun handleEvent(event: AccountSelectorResult) {
        // Only SelectAccountError is handled, and it is handled by showing its error.
        when (event) {
            is AccountSelectorResult.SelectAccountError -> showError(event.error)
        }
    }
}
