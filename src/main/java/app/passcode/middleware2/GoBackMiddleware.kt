/*
 * Turns each skip action into a cancel navigation command that carries the serialized next action
 * from the current state.
 */
package app.passcode.middleware2

import app.mvi.LoggingMiddleware
import app.passcode6.NextAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType

class GoBackMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction> : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
            actions
                    .ofType<PassCodeAction.SkipAction>()
                    .withLatestFrom(states, BiFunction { _: PassCodeAction.SkipAction, state: PassCodeState -> state })
                    .doOnNext { navigationCommands.accept(NextAction.Cancel(it.serializedNextAction) as NC) }
                    .switchMap { Observable.never<A>() }
}
