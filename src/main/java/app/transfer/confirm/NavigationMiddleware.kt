/*
 * Turns each ApplyPromoCode action into a GoToPromoCode navigation command carrying its isClear
 * flag, and feeds nothing back into the action stream.
 */
package app.transfer.confirm

import app.mvi.Action
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.transfer3.ApplyPromoCode
import app.transfer3.GoToPromoCode
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NavigationMiddleware<S : ViewState, A : Action, E : Event, NC : NavigationCommand> : LoggingMiddleware<S, A, E, NC>() {
    @Suppress("UNCHECKED_CAST")
    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> {
        // The command is cast to NC without a runtime check, so the NC chosen by the caller must
        // accept GoToPromoCode.
        return actions.ofType(ApplyPromoCode::class.java)
            .switchMap { action ->
                navigationCommands.accept(GoToPromoCode(action.isClear) as NC)
                Observable.never<A>()
            }
    }
}
