/*
 * On each CheckConfirmation action, reads the latest screen state, asks PasswordResetApi for the
 * reset status and decides where to navigate. A CONFIRMED status leads to GoToPasswordRestoration
 * and emits OnStart. Any other status fetches the reset request, leads to
 * GoToForgetPasswordResetConfirmation and emits OnSubmitClick. Navigation commands are sent as
 * side effects before the resulting action is emitted, and errors are passed to ErrorHandler.
 */
package app.effects2

import app.error.ErrorHandler
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import app.password.PasswordResetApi
import app.payments3.PasswordResetStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CheckStatusEffect<S : ConfirmationScreenState, A : ConfirmationAction>(
    private val repository: PasswordResetApi,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        // withLatestFrom pairs each action with the most recent state and drops actions that
        // arrive before any state has been emitted. switchMapSingle disposes an in-flight check
        // when a new one arrives, so only the newest check can navigate.
        return actions.ofType(ConfirmationEvent.CheckConfirmation::class.java)
            .withLatestFrom(states)
            .switchMapSingle { pair ->
                val state = pair.second
                repository.getResetStatus(state.buttonText)
                    .flatMap { resetStatus ->
                        if (resetStatus.status == PasswordResetStatus.Status2.CONFIRMED) {
                            navigationCommands.accept(
                                ConfirmationNavigation.GoToPasswordRestoration(
                                    state.buttonText, state.helpText
                                ))
                            Single.just(ConfirmationEvent.OnStart as A)
                        } else {
                            // The navigation arguments come from this second request:
                            // confirmationId, destination and channel go straight into the
                            // command, together with the state's buttonText.
                            repository.getResetRequest(state.buttonText)
                                .flatMap {
                                    navigationCommands.accept(
                                        ConfirmationNavigation.GoToForgetPasswordResetConfirmation(
                                            state.buttonText,
                                            it.confirmationId,
                                            it.destination,
                                            it.channel
                                        ))
                                    Single.just(ConfirmationEvent.OnSubmitClick as A)
                                }
                        }
                    }
                    .onErrorReturn {
                        // This handler sits inside switchMapSingle, so an error from either
                        // request emits ConfirmationTimerStart and later checks are still handled.
                        appErrorHandler.handle(it)
                        ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStart as A
                    }

            }
    }
}
