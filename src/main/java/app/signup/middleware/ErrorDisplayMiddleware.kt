/*
 * Turns each CaptchaError action into a CaptchaError outcome, with the error first passed through
 * the ErrorHandler, and emits no actions of its own.
 */
package app.signup.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ErrorDisplayMiddleware(
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>() {

    /**
     * Switching to a never-ending empty stream keeps the returned actions silent, so the outcome
     * goes out only as the doOnNext side effect.
     */
    override fun bind(
        states: Observable<SignUpConfirmationState>,
        actions: Observable<VerifyEvent>,
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>
    ): Observable<VerifyEvent> = actions.ofType(VerifyEvent.CaptchaError::class.java)
        .doOnNext { errorEvent ->
            events.accept(
                VerifyOutcome.CaptchaError(
                    error = errorHandler.handle(errorEvent.error)
                )
            )
        }
        .switchMap { Observable.never<VerifyEvent>() }
}
