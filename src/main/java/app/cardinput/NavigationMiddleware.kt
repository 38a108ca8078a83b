/*
 * Emits a navigation command whenever the Initial action arrives and adds no actions of its own.
 * Subclasses only fix the type parameters.
 */
package app.cardinput

import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.mvi.LoggingMiddleware
import app.payment.input.ContinueAction
import app.payment.input.CountryEventBase
import app.transfer3.Initial
import io.reactivex.Observable
import io.reactivex.functions.Consumer

open class NavigationMiddleware<S : ViewState, A : Action, NC : NavigationCommand> :
        LoggingMiddleware<S, A, ContinueAction, NC>() {
    
    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<ContinueAction>,
            navigationCommands: Consumer<NC>): Observable<A> {
        return actions
                .ofType(Initial::class.java)
                .switchMap {
                    navigationCommands.accept(CountryEventBase.CountryEventNone as NC)
                    Observable.never<A>()
                }
    }
}
