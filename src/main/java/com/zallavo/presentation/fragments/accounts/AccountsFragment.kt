package com.zallavo.presentation.fragments.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.CardsState
import app.accounts.model.ReviewEvent
import app.accounts2.AccountsModule
import app.accounts2.AccountsNavigator
import app.accounts2.InAppReviewLauncher
import app.alerts.AlertsAdapter
import app.history.ui.OperationsAdapter
import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.payments3.StringAmount
import app.core.fragments.withSavedState
import app.ui.binding2.AccountsBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The accounts screen (AccountDetailsScreen): the selected account's card, the cards section and
 * the error, over AccountsModule's presenter and AccountsNavigator. Opening it and pulling down
 * ask the store to load.
 */
class AccountsFragment :
    BaseFragment<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent,
        AccountsParcelable, AccountsNavigator, AccountsBinding>() {

    // The alerts above the account (AccountsAlertsMiddleware's AlertsUpdated); closing one hides it
    private val alertsAdapter by lazy {
        AlertsAdapter({ viewModel.dispatch(AlertsScreenEvent.AlertClicked(it)) }, { viewModel.dispatch(AlertsScreenEvent.AlertClosed(it)) }, {})
    }

    // The selected account's operations (AccountDetailsMiddleware loads them on HistoryEmpty); a row opens its details
    private var history: OperationsAdapter? = null
    private var historyOf: Any? = null
    private var shownHistory: Any? = null

    override fun setUpViews() = with(binding) {
        history = OperationsAdapter { viewModel.dispatch(AlertsScreenEvent.OperationItemClicked(it)) }
        accountHistory.layoutManager = LinearLayoutManager(requireContext())
        accountHistory.adapter = history
        historyOf = null; shownHistory = null
        swipeToRefreshContainer.setOnRefreshListener {
            viewModel.dispatch(AlertsScreenEvent.PullToRefresh)
            // Accounts read again unchanged leave the state (and so render) as it was: the spinner is hidden here
            swipeToRefreshContainer.isRefreshing = false
        }
        closeButton.setOnClickListener { viewModel.onBackPressed() }
        accountAlerts.adapter = alertsAdapter
        accountActions.exchangeListener = { viewModel.dispatch(AlertsScreenEvent.SearchOpened) } // AccountsAnalyticsMiddleware: exchange of a wallet account
        accountActions.sendListener = { viewModel.dispatch(AlertsScreenEvent.BackPressed) } // AccountsAnalyticsMiddleware: GoToWithdrawal of a wallet account
        accountActions.addMoneyListener = { viewModel.dispatch(AlertsScreenEvent.ScreenClosed) } // AccountsAnalyticsMiddleware: GoToTopUp of a wallet account
        // Hidden balances (AccountStatusMiddleware): show sets the concealment INACTIVE, hide sets it ACTIVE
        accountBalance.showBalanceText.text = getString(R.string.show_balance_button)
        accountBalance.showBalanceContainer.setOnClickListener { viewModel.dispatch(AlertsScreenEvent.RefreshState.RefreshFinished) }
        accountBalance.hideBalanceIcon.setOnClickListener { viewModel.dispatch(AlertsScreenEvent.RefreshState.RefreshStarted) }
        viewModel.dispatch(AlertsScreenEvent.ScreenOpened)
    }

    override fun render(state: AccountsState) = with(binding) {
        swipeToRefreshContainer.isRefreshing = state.walletUpdateProgress
        builtinErrorContainer.isVisible = state.errorToShow != null
        builtinErrorContainer.error = state.errorToShow
        cardAccountContainer.render(state)
        // The selected wallet account's balance (unless balances are hidden); a card's delivery panel only for a card
        accountBalance.balance.text = (state.selectedAccount as? PaymentAccount.WalletAccount)?.let { provider.formatAmount(StringAmount(it.balance, it.currency)) }
        accountBalance.balance.isVisible = state.balanceConcealmentState != ActivationStatus.ACTIVE
        accountBalance.showBalanceContainer.isVisible = state.balanceConcealmentState == ActivationStatus.ACTIVE
        accountBalance.hideBalanceIcon.isVisible = state.balanceConcealmentState == ActivationStatus.INACTIVE
        cardDeliveryInfo.setDeliveryInfo((state.selectedAccount as? PaymentAccount.CardAccount)?.deliveryInfo)
        noCardsContainer.bindCardsState(state.cardsState)
        alertsAdapter.setItems(state.alerts)
        val account = (state.selectedAccount as? PaymentAccount.WalletAccount)?.currency ?: (state.selectedAccount as? PaymentAccount.CardAccount)?.id
        if (account != null && account != historyOf) { historyOf = account; viewModel.dispatch(AlertsScreenEvent.HistoryState.HistoryEmpty) } // another account: its operations asked for
        if (state.historyItems !== shownHistory) { shownHistory = state.historyItems; history?.submitData(viewLifecycleOwner.lifecycle, state.historyItems) }
    }

    override fun handleEvent(event: ReviewEvent) {
        super.handleEvent(event)
        if (event is ReviewEvent.FreezeFailureState) binding.cardAccountContainer.renderEvent(event)
        if (event is ReviewEvent.TimeToInAppReview) event.inAppReviewManagerWrapper.reviewManager?.let { InAppReviewLauncher(requireActivity()).launchReview(it) } // the store's review flow, when one is due
    }

    override fun createPresenter(): Presenter<AccountsState, AlertsScreenEvent, ReviewEvent,
        AccountsNavigationEvent, AccountsParcelable, AccountsNavigator> =
        getKoinScope().get(AccountsModule.accountsQualifier)

    override fun createViewModel(): AccountsNavigator =
        viewModel<AccountsNavigator> { parametersOf(state) }.value

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AccountsBinding =
        AccountsBinding.inflate(inflater, container, false)

    companion object {
        /** No account is selected yet; the cards section starts as toAccountsState sets it. */
        fun newInstance(showOnlyCards: Boolean): AccountsFragment =
            AccountsFragment().withSavedState(
                AccountsParcelable(AccountParcelable.NotInitAccountParcelable, showOnlyCards, CardsState.NONE)
            )
    }
}
