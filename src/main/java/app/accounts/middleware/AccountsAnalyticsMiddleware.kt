/*
 * Maps ten screen actions, each paired with the latest state, to navigation commands and sync
 * listener calls, and never emits an action itself. Most handlers branch on the selected account.
 * Card accounts navigate by id and sometimes type, wallet accounts pass the whole account, and
 * other accounts usually lead nowhere. Handlers run synchronously in doOnNext, so an exception
 * thrown there ends the returned stream with an error.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.model2.PaymentAccount
import app.model2.Priority
import app.mvi.LoggingMiddleware
import app.payments3.OperationItem
import app.screen.AccountSyncListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class AccountsAnalyticsMiddleware(
    private val analyticsProvider: AccountSyncListener
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {
    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> {
        // withLatestFrom drops actions that arrive before states first emits, so early clicks
        // produce no navigation.
        return Observable.mergeArray(
            actions.ofType(AlertsScreenEvent.ClearAllClicked::class.java),
            actions.ofType(AlertsScreenEvent.ScreenClosed::class.java),
            actions.ofType(AlertsScreenEvent.SearchOpened::class.java),
            actions.ofType(AlertsScreenEvent.AlertClicked::class.java),
            actions.ofType(AlertsScreenEvent.RetryClicked::class.java),
            actions.ofType(AlertsScreenEvent.PullToRefresh::class.java),
            actions.ofType(AlertsScreenEvent.BackPressed::class.java),
            actions.ofType(AlertsScreenEvent.OperationItemClicked::class.java),
            actions.ofType(AlertsScreenEvent.FilterCleared::class.java),
            actions.ofType(AlertsScreenEvent.ScreenOpened::class.java)
        )
            .withLatestFrom(states)
            .doOnNext { (action, accountState) ->
                when (action) {
                    is AlertsScreenEvent.ClearAllClicked -> navigationCommands.accept(AccountsNavigationEvent.GoToSelectAccount(accountState.showOnlyCards))
                    is AlertsScreenEvent.ScreenClosed -> navigateToCardActivation(accountState, navigationCommands)
                    is AlertsScreenEvent.BackPressed -> navigateToCardSettings(accountState, navigationCommands)
                    is AlertsScreenEvent.SearchOpened -> navigateToCardPinOptions(accountState, navigationCommands)
                    is AlertsScreenEvent.AlertClicked -> handleCardStatusAction(action, navigationCommands)
                    is AlertsScreenEvent.RetryClicked -> navigateToCardLimits(accountState, navigationCommands)
                    is AlertsScreenEvent.PullToRefresh -> navigateToCardLimits(accountState, navigationCommands)
                    is AlertsScreenEvent.OperationItemClicked -> handleOrderResult(action, accountState, navigationCommands)
                    is AlertsScreenEvent.FilterCleared -> navigationCommands.accept(AccountsNavigationEvent.GoToSettings)
                    is AlertsScreenEvent.ScreenOpened -> navigateToCardOptions(accountState, navigationCommands)
                    else -> throw UnsupportedOperationException()
                }
            }
            // Navigation only; no actions are emitted
            .switchMap {
                // The inner never neither emits nor completes, so the returned stream stays silent
                // while the side effects above still run for each action.
                Observable.never()
            }
    }

    private fun navigateToCardOptions(
        state: AccountsState,
        screenConsumer: Consumer<AccountsNavigationEvent>
    ) {
        val account = state.selectedAccount
        // The if yields the card account or null, and ?.let sends GoToCardActivation only for a
        // card. ScreenOpened with a wallet or no account does nothing.
        if (account !is  PaymentAccount.CardAccount) {
            null
        } else {
            account as PaymentAccount.CardAccount
        }?.let {
            screenConsumer.accept(AccountsNavigationEvent.GoToCardActivation(it.id, it.type))
        }
    }

    /**
     * ScreenClosed passes true to GoToJalvaLor. BackPressed, in navigateToCardSettings,
     * passes false for the same card.
     */
    private fun navigateToCardActivation(
        state: AccountsState,
        screenConsumer: Consumer<AccountsNavigationEvent>
    ) {
        // A wallet goes to GoToTopUp with the whole account. An account that is neither a wallet
        // nor a card sends nothing.
        when (val account = state.selectedAccount) {
            is PaymentAccount.WalletAccount -> screenConsumer.accept(AccountsNavigationEvent.GoToTopUp(account))
            is PaymentAccount.CardAccount -> account.let {
                screenConsumer.accept(
                    AccountsNavigationEvent.GoToJalvaLor(it.id, true)
                )
            }
            else -> {}
        }
    }

    private fun handleCardStatusAction(action: AlertsScreenEvent.AlertClicked, screenConsumer: Consumer<AccountsNavigationEvent>) {
        // onSync fires before navigation, and only for Priority2, Priority5, Priority0 and
        // Priority1. For example, Priority4 navigates to GoToProducts with no sync call.
        if (action.alert in listOf(Priority.Priority2, Priority.Priority5, Priority.Priority0, Priority.Priority1)) analyticsProvider.onSync()
        // The when has no else, so it must cover every Priority the compiler knows, and each value
        // maps to exactly one command.
        val event = when (action.alert) {
            Priority.Priority0 -> AccountsNavigationEvent.GoToHistory
            Priority.Priority1 -> AccountsNavigationEvent.GoToOperations
            Priority.Priority5 -> AccountsNavigationEvent.GoToCardsList
            Priority.Priority4 -> AccountsNavigationEvent.GoToProducts
            Priority.Priority2 -> AccountsNavigationEvent.GoToAccountsHome
            Priority.Priority3 -> AccountsNavigationEvent.GoToWallets
        }

        screenConsumer.accept(event)
    }

    private fun navigateToCardLimits(
        state: AccountsState,
        screenConsumer: Consumer<AccountsNavigationEvent>
    ) {
        // Shared by RetryClicked and PullToRefresh. Only a card account yields GoToCardDetails
        // with its id and type.
        val account = state.selectedAccount
        if (account !is  PaymentAccount.CardAccount) {
            null
        } else {
            account as PaymentAccount.CardAccount
        }?.let {
            screenConsumer.accept(AccountsNavigationEvent.GoToCardDetails(it.id, it.type))
        }
    }

    private fun navigateToCardPinOptions(state: AccountsState, commandConsumer: Consumer<AccountsNavigationEvent>) {
        // Only a wallet account leads anywhere, to GoToExchange. SearchOpened with a card or no
        // account does nothing.
        when (val account = state.selectedAccount) {
            is PaymentAccount.WalletAccount -> commandConsumer.accept(AccountsNavigationEvent.GoToExchange(account))
            else -> {}
        }
    }

    private fun handleOrderResult(action: AlertsScreenEvent.OperationItemClicked, state: AccountsState, commandConsumer: Consumer<AccountsNavigationEvent>) {
        // onRefresh runs for every clicked operation, before the account check, even when no
        // command follows.
        analyticsProvider.onRefresh()
        when(action.item) {
            is OperationItem.CardOperation -> {
                val paymentAccount = state.selectedAccount
                if (paymentAccount !is  PaymentAccount.CardAccount) {
                    null
                } else {
                    paymentAccount
                }?.let {
                    // A card operation navigates only when the selected account is a card whose
                    // type is non-null. That type is passed along with the cast item.
                    it.type?.let {
                        commandConsumer.accept(
                            AccountsNavigationEvent.GoToCardOperationDetails(
                                action.item as OperationItem.CardOperation, it
                            )
                        )
                    }
                }
            }
            is OperationItem.DefaultOperation -> {
                // A default operation always navigates with its id. The wallet argument is null
                // unless the selected account is a wallet.
                commandConsumer.accept(
                    AccountsNavigationEvent.GoToWalletOperationDetails(
                        action.item.id,
                        (state.selectedAccount as? PaymentAccount.WalletAccount)
                    )
                )
            }
            else -> throw IllegalStateException("Unexpected case")
        }
    }

    private fun navigateToCardSettings(state: AccountsState, commandConsumer: Consumer<AccountsNavigationEvent>) {
        // For BackPressed, a wallet goes to GoToWithdrawal, a card goes to GoToJalvaLor with
        // false, and anything else sends nothing.
        when (val account = state.selectedAccount) {
            is PaymentAccount.WalletAccount -> commandConsumer.accept(AccountsNavigationEvent.GoToWithdrawal(account))
            is PaymentAccount.CardAccount -> commandConsumer.accept(AccountsNavigationEvent.GoToJalvaLor( account.id, false))
            else -> {}
        }
    }
}
