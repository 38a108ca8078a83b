/*
 * Turns a FirstPassCodeCorrect action into a ConfirmAction, but only while the latest state is
 * still on the FIRST step. Each action is paired with the newest state through withLatestFrom, so
 * a FirstPassCodeCorrect that arrives before the state stream has emitted anything is dropped.
 */
package app.passcode.middleware2

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import kotlin.Pair
import app.mvi.LoggingMiddleware
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import app.passcode6.PassCodeStep

internal class ActionStateFilterEffect<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction> constructor() :
    LoggingMiddleware<S, A, E, NC>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        val firstPassReady = actions.ofType(PassCodeAction.FirstPassCodeCorrect::class.java)
        return firstPassReady.withLatestFrom(states)
            .filter(::isAtFirstStep)
            .switchMap(::emitDefaultAction)
    }

    /**
     * Pairs whose state is at any other step are discarded here, so they produce no ConfirmAction.
     */
    private fun isAtFirstStep(pair: Pair<PassCodeAction.FirstPassCodeCorrect, S>): Boolean {
        return pair.second.step == PassCodeStep.FIRST
    }

    /**
     * The pair's contents are ignored. Every pair that passes the filter yields exactly one
     * ConfirmAction, and the inner observable completes at once.
     */
    private fun emitDefaultAction(pair: Pair<PassCodeAction.FirstPassCodeCorrect, S>): Observable<A> {
        return Observable.just(PassCodeAction.ConfirmAction as A)
    }
}
