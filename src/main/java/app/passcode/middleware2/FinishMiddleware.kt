/*
 * Maps each reset action to an authorization navigation command and emits no actions.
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
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType

class FinishMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction> : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
            actions
                    .ofType<PassCodeAction.ResetAction>()
                    .doOnNext { navigationCommands.accept(NextAction.AuthorizationNext as NC) }
                    .switchMap { Observable.never<A>() }
}
