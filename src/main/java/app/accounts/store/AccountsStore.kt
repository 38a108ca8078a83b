/*
 * Builds the accounts screen store by passing AccountsReducer, eight middlewares, the schedulers
 * and the initial state to MviStore. Events reach the reducer and the middlewares that the base
 * store runs. The middlewares are given as a Kotlin setOf, which keeps insertion order and drops
 * an instance passed twice. The only behavior added here is a disposal step for the details
 * middleware.
 */
package app.accounts.store

import app.accounts.middleware.AccountDetailsMiddleware
import app.accounts.middleware.AccountStatusMiddleware
import app.accounts.middleware.AccountsAlertsMiddleware
import app.accounts.middleware.AccountsAnalyticsMiddleware
import app.accounts.middleware.AccountsRequestMiddleware
import app.accounts.middleware.CardStatusMiddleware
import app.accounts.middleware.InAppReviewMiddleware
import app.accounts.middleware.PaymentMethodsProcessor
import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.mvi.MviStore
import schedulers.SchedulersProvider

class AccountsStore(
    schedulersProvider: SchedulersProvider,
    accountsNavigationMiddleware: AccountsAnalyticsMiddleware,
    accountsRequestMiddleware: AccountsRequestMiddleware,
    accountsHistoryMiddleware: AccountDetailsMiddleware,
    accountsAlertsMiddleware: AccountsAlertsMiddleware,
    accountsFreezeCardMiddleware: CardStatusMiddleware,
    latestAccountMiddleware: PaymentMethodsProcessor,
    accountsBalanceConcealmentMiddleware: AccountStatusMiddleware,
    inAppReviewMiddleware: InAppReviewMiddleware,
    initialState: AccountsState
) : MviStore<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>(
    schedulersProvider = schedulersProvider, reducer = AccountsReducer(),
    middlewares = setOf(
        accountsNavigationMiddleware,
        accountsRequestMiddleware,
        accountsHistoryMiddleware,
        accountsAlertsMiddleware,
        accountsFreezeCardMiddleware,
        latestAccountMiddleware,
        accountsBalanceConcealmentMiddleware,
        inAppReviewMiddleware
    ),
    initialState = initialState
) {

    /**
     * The details middleware is kept as a field only so that dispose can reach it after
     * construction.
     */
    private val historyMiddleware: AccountDetailsMiddleware = accountsHistoryMiddleware

    /**
     * The base store is disposed first, and then the details middleware. No other middleware gets
     * an explicit dispose call here.
     */
    override fun dispose() {
        super.dispose()
        historyMiddleware.dispose()
    }
}
