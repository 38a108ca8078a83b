/*
 * Verifies the current passcode when a check-ready or reset action arrives while the screen is on
 * the CHECK step. Each qualifying action is paired with the newest view state, and unlock runs on
 * that state's currentPassCode. The outcome becomes a follow-up event returned from bind. A
 * failure also pushes an IncorrectPassCode result to the events consumer.
 */
package app.epics

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.withLatestFrom

class PassCodeCheckMiddleware<S : PassCodeViewState>(private val passCodeRepository: PasscodeLock,
                                                     private val appErrorHandler: ErrorHandler) : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    override fun bind(states: Observable<S>,
                                           actions: Observable<PassCodeEvent>,
                                           events: Consumer<PassCodeResult>,
                                           navigationCommands: Consumer<PassCodeEffect>): Observable<PassCodeEvent> {
        // withLatestFrom drops actions that arrive before states has emitted anything. switchMap
        // disposes an unlock still in flight when the next qualifying action comes, so only the
        // newest check reports.
        return Observable.merge(
                        actions.ofType(PassCodeEvent.CheckPassCodeReady::class.java),
                        actions.ofType(PassCodeEvent.Reset::class.java))
                .withLatestFrom(states)
                .filter(Predicate {
                    isCheckAction(it)
                })
                .switchMap { pair -> checkPassCode(events, pair) }
    }

    private fun isCheckAction(pair: Pair<PassCodeEvent, PassCodeViewState>): Boolean {
        return pair.second.step == ChangePassCodeStep.CHECK
    }

    private fun checkPassCode(events: Consumer<in PassCodeResult>,
                              pair: Pair<PassCodeEvent, PassCodeViewState>): Observable<PassCodeEvent>? {
        // Emits Retry first, then Initialize once unlock completes. An unlock error is turned into
        // a CheckError event instead of ending the stream, so bind keeps listening.
        return passCodeRepository.unlock(pair.second.currentPassCode)
                .andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Initialize))
                .onErrorReturn(Function {
                    handleCheckError(events, it)
                })
                .startWith(PassCodeEvent.Retry)
    }

    private fun handleCheckError(events: Consumer<in PassCodeResult>,
                                 e: Throwable): PassCodeEvent {
        val error = appErrorHandler.handle(e)
        events.accept(PassCodeResult.IncorrectPassCode(error))
        return PassCodeEvent.CheckError(error)
    }
}
