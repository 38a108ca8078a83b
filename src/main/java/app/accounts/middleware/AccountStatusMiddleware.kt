/*
 * Links the repository's activation status to the screen in both directions: status changes go out
 * as BalanceConcealmentUpdate actions, and refresh actions write the status back.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.auth.AuthConfig
import app.mvi.LoggingMiddleware
import app.payments3.ActivationStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AccountStatusMiddleware(
    private val accountsRepository: AuthConfig
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> {
        return Observable.merge(
            accountsRepository.observeActivationStatus()
                .map { AlertsScreenEvent.BalanceConcealmentUpdate(it) },
            actions.ofType(AlertsScreenEvent.RefreshState::class.java)
                .switchMapMaybe {
                    // RefreshStarted writes ACTIVE and RefreshFinished writes INACTIVE. toMaybe
                    // turns the completion into an empty Maybe, so this branch emits no actions
                    // and only the status observer does. switchMapMaybe drops a pending write when
                    // the next refresh action arrives.
                    when (it) {
                        AlertsScreenEvent.RefreshState.RefreshFinished -> accountsRepository.setActivationStatus(ActivationStatus.INACTIVE)
                        AlertsScreenEvent.RefreshState.RefreshStarted -> accountsRepository.setActivationStatus(ActivationStatus.ACTIVE)
                    }.toMaybe<AlertsScreenEvent>()
                }
        )
    }
}
