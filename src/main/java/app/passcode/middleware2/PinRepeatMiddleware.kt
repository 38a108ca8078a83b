/*
 * Checks the first entered pass code once it is ready, and either accepts it or resets entry when
 * it is a single digit repeated.
 */
package app.passcode.middleware2

import app.mvi.LoggingMiddleware
import app.passcode6.EncryptionAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

class PinRepeatMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction>
: LoggingMiddleware<S, A, E, NC>() {
    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
            actions.ofType<PassCodeAction.FirstPassCodeReady>()
                    .withLatestFrom(states)
                    .switchMap { (_, state) ->
                        val pinCode = state.passCodeFirst
                        // A pass code made of one repeated digit is rejected
                        val repeatCount = state.passCodeFirst.count { it == pinCode[0] }
                        when {
                            repeatCount != pinCode.length -> Observable.just(PassCodeAction.FirstPassCodeCorrect(pinCode) as A)
                            else -> {
                                // The retry event is sent synchronously before InitAction is
                                // emitted, so the rejection event goes out first.
                                events.accept(EncryptionAction.EncryptionRetry as E)
                                Observable.just(PassCodeAction.InitAction as A)
                            }
                        }
                    }
}
