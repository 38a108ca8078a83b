/*
 * Turns the screen's open, refresh, retry and selection actions into account loads, and switchMap
 * cancels any load still in flight when a new action arrives. Each emission of the account stream
 * becomes one state event. The current state is read only to find the account to keep selected,
 * which is matched across reloads by its wallet or card id.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.auth.AuthConfig
import app.error.ErrorHandler
import app.model2.PaymentAccount
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Loads the accounts when the screen opens, when an account is selected and again on
 * pull-to-refresh or retry. A load in
 * progress is AccountsEmpty, a result is AccountsLoaded (the selected account kept when it is
 * still there, else the first one), a failure is AccountsFailed.
 */
class AccountsRequestMiddleware(
    private val accountsRepository: AuthConfig,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> =
        Observable.merge(
            actions.ofType(AlertsScreenEvent.ScreenOpened::class.java),
            actions.ofType(AlertsScreenEvent.PullToRefresh::class.java),
            actions.ofType(AlertsScreenEvent.RetryClicked::class.java),
            actions.ofType(AlertsScreenEvent.AccountSelected::class.java)
        )
            .switchMap {
                // withLatestFrom drops emissions that come before any state. An error in the
                // stream ends this load, and onErrorReturn turns it into AccountsFailed.
                accountsRepository.observeAccounts()
                    .withLatestFrom(states)
                    .map<AlertsScreenEvent> { (resource, state) ->
                        val accounts = resource.data
                        when {
                            // The error is checked first, so a resource that has both data and an
                            // error still fails.
                            resource.error != null -> AlertsScreenEvent.AccountsState.AccountsFailed(appErrorHandler.handle(resource.error))
                            // Null data counts as empty. Otherwise, with selected id w2, the list
                            // [w1, w2] keeps w2, the list [w1, c3] takes w1, and an empty list
                            // gives NoAccount. A selected account without an id matches the first
                            // listed account that has none either.
                            accounts == null -> AlertsScreenEvent.AccountsState.AccountsEmpty
                            else -> AlertsScreenEvent.AccountsState.AccountsLoaded(
                                selectedAccount = accounts.firstOrNull { it.key() == state.selectedAccount.key() }
                                    ?: accounts.firstOrNull() ?: PaymentAccount.NoAccount,
                                allAccounts = accounts
                            )
                        }
                    }
                    .onErrorReturn { AlertsScreenEvent.AccountsState.AccountsFailed(appErrorHandler.handle(it)) }
            }

    /**
     * Only wallet and card accounts have a key; every other kind gives null.
     */
    private fun PaymentAccount.key(): String? = when (this) {
        is PaymentAccount.WalletAccount -> id
        is PaymentAccount.CardAccount -> id
        else -> null
    }
}
