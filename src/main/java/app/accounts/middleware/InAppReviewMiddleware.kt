package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.auth.AuthConfig
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * When the accounts screen opens, asks whether an in-app review is due; when it is (a review
 * manager is given), sends TimeToInAppReview so the screen can show the store's review flow.
 */
class InAppReviewMiddleware(
    private val accountsRepository: AuthConfig
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> =
        actions.ofType(AlertsScreenEvent.ScreenOpened::class.java)
            .switchMapMaybe { accountsRepository.getInAppReview().toMaybe().onErrorComplete() }
            .filter { it.reviewManager != null }
            .doOnNext { events.accept(ReviewEvent.TimeToInAppReview(it)) }
            .ignoreElements()
            .toObservable()
}
