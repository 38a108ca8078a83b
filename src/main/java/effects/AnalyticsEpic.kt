/*
 * Handles the delete request of the account-deletion dialog. Each OnDelete is paired with the
 * latest dialog state, and loadLimitsPage runs. Once it completes, an OpenEmail navigation effect
 * is sent with that state's mail, subject and body. No action is fed back to the store.
 */
package effects

import app.accountdeletion2.AccountDeletionAction
import app.accountdeletion2.AccountDeletionDialogState
import app.accountdeletion2.AccountDeletionEffect
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class AnalyticsEpic(private val analytics: ScreenActions) : LoggingMiddleware<AccountDeletionDialogState, AccountDeletionAction, Event, AccountDeletionEffect>() {

    override fun bind(
        states: Observable<AccountDeletionDialogState>,
        actions: Observable<AccountDeletionAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<AccountDeletionEffect>
    ): Observable<AccountDeletionAction> {
        // withLatestFrom drops any OnDelete that arrives before the first state is emitted.
        return Observable.mergeArray(
            actions.ofType(AccountDeletionAction.OnDelete::class.java)
                .withLatestFrom(states, BiFunction { _: AccountDeletionAction.OnDelete, state: AccountDeletionDialogState -> state })
                .flatMap { state ->
                    analytics.loadLimitsPage().andThen(Observable.just(state))
                }
                .flatMap { state ->
                    val command = AccountDeletionEffect.OpenEmail(
                        email = state.mail,
                        subject = state.subject,
                        body = state.body
                    )
                    // The state was captured before the analytics call, so the email carries the
                    // dialog contents as they were at the tap.
                    navigationCommands.accept(command)
                    // Only navigates; emits no action
                    Observable.never<AccountDeletionAction>()
                }
        )
    }
}
