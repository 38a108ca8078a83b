/*
 * Checks whether a freshly entered first passcode is made of one repeated symbol. Each
 * FirstPassCodeReady action is paired with the newest state, and the state's firstPassCode, not
 * the value carried by the action, is what gets inspected.
 */
package app.epics

import app.mvi.LoggingMiddleware
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class PassCodeLengthMiddleware<S : PassCodeViewState> : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    override fun bind(states: Observable<S>,
                       actions: Observable<PassCodeEvent>,
                       events: Consumer<PassCodeResult>,
                       navigationCommands: Consumer<PassCodeEffect>): Observable<PassCodeEvent> {
        return actions
                .ofType(PassCodeEvent.FirstPassCodeReady::class.java)
                .withLatestFrom(states)
                .switchMap { pair -> validateLength(events, pair) }
    }

    private fun validateLength(events: Consumer<in PassCodeResult>, pair: Pair<PassCodeEvent, PassCodeViewState>): Observable<PassCodeEvent>? {
        val pin = pair.second.firstPassCode
        val listOfSymbols = pair.second.firstPassCode.toCharArray()
        // pin[0] is read only inside the loop, so it is read only when there is at least one
        // symbol. An empty pin leaves matchCount at 0, equal to its length, and takes the Verified
        // branch.
        var matchCount = 0

        // Counts the symbols equal to the first one
        listOfSymbols.forEach {
            if (it == pin[0]) {
                matchCount++
            }
        }

        // For example, "1231" gives matchCount 2 against length 4 and yields
        // FirstPassCodeCorrect("1231"). "1111" gives 4 against 4, pushes the Verified result and
        // emits Verified.
        if (matchCount != pin.length) {
            return Observable.just<PassCodeEvent>(
                    PassCodeEvent.FirstPassCodeCorrect(pin)
            )
        } else {
            events.accept(PassCodeResult.Verified)
            return Observable.just<PassCodeEvent>(
                    PassCodeEvent.Verified
            )
        }
    }
}
