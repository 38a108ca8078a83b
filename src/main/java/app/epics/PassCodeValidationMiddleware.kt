/*
 * Decides after each digit click whether the passcode field for the current step is full. The
 * latest state's step picks which field is measured. Only a length of exactly 4 produces the
 * matching ready event, the one the check, length or save middleware listens for.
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

class PassCodeValidationMiddleware<S : PassCodeViewState>() : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    override fun bind(states: Observable<S>,
                                           actions: Observable<PassCodeEvent>,
                                           events: Consumer<PassCodeResult>,
                                           navigationCommands: Consumer<PassCodeEffect>): Observable<PassCodeEvent> {
        // switchMap drops the previous inner observable on each click, so the never() returned for
        // a partial entry does not pile up.
        return actions.ofType(PassCodeEvent.OnDigitClick::class.java)
                .withLatestFrom(states)
                .switchMap { pair -> validatePinInput(pair) }
    }

    private fun validatePinInput(pair: Pair<PassCodeEvent, PassCodeViewState>): Observable<PassCodeEvent> {
        // The when has no else branch, so these three cases cover every step. For example, on
        // ENTER_FIRST with firstPassCode "123" nothing is emitted, and the click that makes it
        // "1234" emits FirstPassCodeReady("1234"). A length above 4 also emits nothing.
        return when (pair.second.step) {
            ChangePassCodeStep.CHECK -> {
                val passCode = pair.second.currentPassCode
                if (passCode.length == 4) {
                    return Observable.just(PassCodeEvent.CheckPassCodeReady(passCode))
                } else {
                    Observable.never()
                }
            }
            ChangePassCodeStep.ENTER_FIRST -> {
                val firstPassCode = pair.second.firstPassCode
                if (firstPassCode.length == 4) {
                    return Observable.just(PassCodeEvent.FirstPassCodeReady(firstPassCode))
                } else {
                    Observable.never()
                }
            }
            ChangePassCodeStep.SAVE -> {
                val secondPassCode = pair.second.secondPassCode
                if (secondPassCode.length == 4) {
                    return Observable.just(PassCodeEvent.SavePassCodeReady(secondPassCode))
                } else {
                    Observable.never()
                }
            }
        }
    }
}
