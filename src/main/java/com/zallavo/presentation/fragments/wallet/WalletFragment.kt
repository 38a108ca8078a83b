/*
 * Shows the wallet screen, made of an accounts list, a transaction history sheet and a
 * card-to-card block. Each part is drawn by its own delegate, which comes from Koin and is bound
 * to one sub-binding of WalletBinding. render splits each WalletState across these delegates and
 * toggles the error container and the Get the Plus card. User actions become events dispatched to
 * the WalletNavigationHandler view model. A global layout listener sizes the history sheet, sheet
 * state callbacks switch pull-to-refresh and the expanded toolbar, and onDestroyView undoes the
 * listener, the refresh spinner and any pending handler callbacks.
 */
package com.zallavo.presentation.fragments.wallet

import accounts.AccountsListView as AccountsDelegateView
import accounts.MasterAccountsModule
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.wallet.cardtocard.CardToCardView as CardToCardDelegateView
import app.wallet.cardtocard.CardToCardModule
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.core.widgets.GetThePlusView
import com.zallavo.wallet.R
import app.ui.binding2.AccountHistoryBinding
import app.ui.binding2.AccountItemsBinding
import app.ui.binding2.TransferActionsBinding
import app.ui.binding2.WalletBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.payment.result.WithdrawalSheet
import app.wallet.transactions.TransactionsScreen as TransactionsDelegateView
import app.wallet.transactions.TransactionsModule
import app.wallet.di.WalletModule
import app.wallet.di.WalletNavigationHandler
import app.wallet.di.toParcelable
import app.accounts4.WalletOperation as WalletEffect
import app.accounts4.WalletEvent
import app.accounts4.WalletEventBack
import app.accounts4.WalletEventBase
import app.accounts4.WalletEventClose as WalletEventRefresh
import app.accounts4.WalletState

class WalletFragment :
    BaseFragment<
        WalletState,
        WalletEvent,
        app.mvi.Event,
        WalletEffect,
        WalletStateParcelable,
        WalletNavigationHandler,
        WalletBinding,
        >(), WithdrawalSheet.SheetStateListener {

    /**
     * Each delegate is created through createViewBindingDelegate from a view resolved under its
     * module's qualifier and a lambda that picks the sub-binding it draws into; the accounts view
     * gets binding.accounts.
     */
    private val accountsDelegate by createViewBindingDelegate(
        getKoinScope().get<AccountsDelegateView>(qualifier = MasterAccountsModule.qualifier),
        viewBinding = { provideAccountsView() },
    )

    /**
     * The transactions view is resolved with the fragment itself as its Koin parameter and draws
     * into binding.transactions, which provideCardToCardView returns.
     */
    private val transactionsDelegate by createViewBindingDelegate(
        getKoinScope().get<TransactionsDelegateView>(qualifier = TransactionsModule.qualifier) { buildDelegateParams() },
        viewBinding = { provideCardToCardView() },
    )

    /**
     * The card-to-card view draws into binding.cardToCard, which provideTransactionsView returns.
     */
    private val cardToCardDelegate by createViewBindingDelegate(
        getKoinScope().get<CardToCardDelegateView>(qualifier = CardToCardModule.qualifier),
        viewBinding = { provideTransactionsView() },
    )

    private val globalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
    /**
     * Bound to the main looper, so the delayed refresh stop runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun onGlobalLayout() {
        // The layout callback may still arrive after the view is gone
        getBindingOrNull() ?: return
        binding.run {
            // The sheet's peek height follows the refresh layout's height and its maximum height
            // is the accounts container's bottom edge, so both are recomputed on every layout
            // pass.
            transactionsDelegate.updateSheetHeight(
                peekHeight = refreshLayout.height,
                maxHeight = accountsContainer.bottom,
            )
        }
    }

    override fun createPresenter(): Presenter<
        WalletState,
        WalletEvent,
        app.mvi.Event,
        WalletEffect,
        WalletStateParcelable,
        WalletNavigationHandler,
        > {
        return getKoinScope().get(qualifier = WalletModule.walletQualifier)
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.on_primary_secondary,
            navigationBarColorRes = R.color.surface_variant_1,
        ).applyTo(window = requireActivity().window)
    }

    private fun provideAccountsView(): AccountItemsBinding {
        return binding.accounts
    }

    private fun provideTransactionsView(): TransferActionsBinding {
        return binding.cardToCard
    }

    private fun provideCardToCardView(): AccountHistoryBinding {
        return binding.transactions
    }

    companion object Factory {

        fun createInstance(state: WalletState): WalletFragment {
            val argument = state.toParcelable()
            return WalletFragment().withSavedState(argument)
        }
    }

    override fun onSheetStateChanged(state: Int) {
        binding.run {
            // Pull-to-refresh is enabled only while the sheet is collapsed or hidden;
            // STATE_DRAGGING or STATE_HALF_EXPANDED, for example, disable it, and the expanded
            // toolbar shows only in STATE_EXPANDED.
            refreshLayout.isEnabled = state == BottomSheetBehavior.STATE_COLLAPSED ||
                state == BottomSheetBehavior.STATE_HIDDEN
            expandedToolbar.isVisible = state == BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        val viewTreeObserver = binding.accountsContainer.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        // Clearing the spinner and every pending callback (a null token removes all of them) keeps
        // stopRefreshing from running after the view is gone.
        binding.refreshLayout.isRefreshing = false
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onResume does not run when a hidden fragment is shown again, so this branch covers that
        // case while onResume covers returning to the screen; both send WalletEventIdle only when
        // the fragment is visible.
        if (!hidden) {
            viewModel.dispatch(WalletEventBase.WalletEventIdle)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isHidden.not()) {
            viewModel.dispatch(WalletEventBase.WalletEventIdle)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WalletBinding {
        return WalletBinding.inflate(inflater, container, false)
    }

    // View model is taken from Koin with the saved state as parameter
    override fun createViewModel(): WalletNavigationHandler {
        // Kept as a lambda so that parametersOf(state) is evaluated only when the factory creates
        // the view model.
        val parameters = { provideArgsParams() }
        val ownerProducer = { this }
        return createViewModelLazy(
            WalletNavigationHandler::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    WalletNavigationHandler::class,
                    null,
                    parameters,
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    private fun onRefresh(layout: SwipeRefreshLayout) {
        // The spinner stops after a fixed 500 ms, whether or not the refreshed data has arrived.
        viewModel.dispatch(WalletEventRefresh)
        handler.postDelayed(
            { stopRefreshing(layout) },
            500L,
        )
    }

    private fun stopRefreshing(layout: SwipeRefreshLayout) {
        layout.isRefreshing = false
    }

    private fun onGetPlusClicked() {
        viewModel.dispatch(WalletEventBack)
    }

    private fun onExpandClicked(binding: WalletBinding, view: View) {
        // The history list is scrolled to its first item before the sheet collapses, so it is left
        // at its top.
        binding.transactions.historyList.scrollToPosition(0)
        transactionsDelegate.collapse()
    }

    override fun setUpViews() {
        // The close listener uses this captured local binding rather than reading the binding
        // property when clicked.
        val binding = binding
        binding.accountsContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        binding.close.setOnClickListener { onExpandClicked(binding, it) }
        binding.accountExpandedHeader.text = provider.getString(R.string.accounts_expanded_title)
        binding.refreshLayout.run {
            setOnRefreshListener {
                onRefresh(this)
            }
        }
        // The Get the Plus card is filled only from string resources, and clicking it dispatches
        // WalletEventBack.
        binding.getThePlus.bindState(
            state = GetThePlusView.State(
                titleText = provider.getString(R.string.wallet_available_in_plus),
                featuresText = provider.getString(R.string.get_plus_level_features),
                limitsText = provider.getString(R.string.get_plus_limits),
                accountsText = provider.getString(R.string.get_plus_accounts),
                cardsText = provider.getString(R.string.get_plus_cards),
                actionText = provider.getString(R.string.get_plus_action),
            ),
        )
        binding.getThePlus.onClick = {
            onGetPlusClicked()
        }
    }

    private fun provideArgsParams() = parametersOf(state)
    private fun buildDelegateParams() = parametersOf(this)

    override fun render(state: WalletState) {
        accountsDelegate.render(state.accounts)
        transactionsDelegate.render(state.transactions)
        cardToCardDelegate.renderState(state = state.cardToCard)
        binding.run {
            // Only the accounts error drives this container; errors in the other parts of the
            // state do not show here.
            errorContainer.isVisible = state.accounts.error != null
            errorContainer.error = state.accounts.error
            // The card and the main container are mutually exclusive: isPaymentAccount true shows
            // the card and hides the container, and false does the reverse.
            getThePlus.isVisible = state.isPaymentAccount
            container.isVisible = state.isPaymentAccount.not()
        }
    }

}
