/*
 * Watches digit clicks and, once the pass code for the current step holds four characters, emits a
 * ready action that carries that code. Each OnDigitClick is paired with the latest state, and
 * buildPendingAction reads the code field that matches the step. switchMap swaps out the earlier
 * inner observable when the next click arrives.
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

internal class PendingActionEffect<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction> constructor() :
    LoggingMiddleware<S, A, E, NC>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        val onDigitClicked = actions.ofType(PassCodeAction.OnDigitClick::class.java)
        return onDigitClicked.withLatestFrom(states)
            .switchMap(::buildPendingAction)
    }

    /**
     * The when has no else branch, so FIRST and SAVE cover every step. At FIRST, a passCodeFirst
     * of "123" emits nothing, while "1234" emits one FirstPassCodeReady("1234"). Any length other
     * than exactly four, including five, yields Observable.never, which emits nothing until the
     * next click replaces it.
     */
    private fun buildPendingAction(pair: Pair<PassCodeAction.OnDigitClick, S>): Observable<A> {
        val state = pair.second
        return when (state.step) {
            PassCodeStep.FIRST -> {
                if (state.passCodeFirst.length == 4) {
                    Observable.just(PassCodeAction.FirstPassCodeReady(state.passCodeFirst) as A)
                } else {
                    Observable.never()
                }
            }
            PassCodeStep.SAVE -> {
                if (state.passCodeSecond.length == 4) {
                    Observable.just(PassCodeAction.SavePassCodeReady(state.passCodeSecond) as A)
                } else {
                    Observable.never()
                }
            }
        }
    }
}
