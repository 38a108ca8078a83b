/*
 * Turns each reason-selected action into a navigation effect that opens a dialog for the reason
 * currently selected in state. Each action is paired with the latest state, and the effect is
 * pushed straight to the navigation consumer.
 */
package app.navigation3

import app.accountdeletion3.AccountDeletionEffect
import app.accountdeletion3.AccountDeletionEvent
import app.accountdeletion3.AccountDeletionState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

/**
 * Handles navigation.
 */
class NavigationEffects : LoggingMiddleware<AccountDeletionState, AccountDeletionEvent, app.mvi.Event, AccountDeletionEffect>() {

    /**
     * withLatestFrom drops any action that arrives before states has emitted at least once.
     */
    override fun bind(
        states: Observable<AccountDeletionState>,
        actions: Observable<AccountDeletionEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<AccountDeletionEffect>
    ): Observable<AccountDeletionEvent> = Observable.mergeArray(
        actions
            .ofType(AccountDeletionEvent.OnReasonSelected::class.java)
            .withLatestFrom(states, BiFunction { event, state -> event to state })
            .flatMap {
                emitNavigation(navigationCommands, it)
            }
    )

    private fun emitNavigation(
        navigationCommands: Consumer<AccountDeletionEffect>,
        pair: Pair<AccountDeletionEvent.OnReasonSelected, AccountDeletionState>
    ): ObservableSource<AccountDeletionEvent> {
        // If the state has no reasons or no selected reason, no effect is sent.
        pair.second.reasons?.selectedReason?.let {
            navigationCommands.accept(
                AccountDeletionEffect.OpenReasonSelectedDialog(
                    reason = it.reason,
                    isOther = pair.second.isOtherSelected
                )
            )
        }

        // never() gives flatMap nothing to emit, so the returned stream produces no follow-up
        // actions.
        return Observable.never()
    }
}
