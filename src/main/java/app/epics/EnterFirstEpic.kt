/*
 * Turns a confirmed first pass code into a Cancel action, but only while the screen is still on
 * its first entry step.
 */
package app.epics

import app.mvi.LoggingMiddleware
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class EnterFirstEpic<S : PassCodeViewState> : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    // Emits Cancel once the first pass code is confirmed while the screen is still on the ENTER_FIRST step
    override fun bind(
            states: Observable<S>,
            actions: Observable<PassCodeEvent>,
            events: Consumer<PassCodeResult>,
            navigationCommands: Consumer<PassCodeEffect>
    ): Observable<PassCodeEvent> {
        // withLatestFrom pairs each FirstPassCodeCorrect with the newest state and drops any that
        // arrive before states has emitted. The filter then lets through only pairs whose step is
        // ENTER_FIRST.
        return actions.ofType(PassCodeEvent.FirstPassCodeCorrect::class.java)
                .withLatestFrom(states)
                .filter { actionAndState -> actionAndState.second.step == ChangePassCodeStep.ENTER_FIRST }
                .flatMap {
                    Observable.just(PassCodeEvent.Cancel)
                }
    }
}
