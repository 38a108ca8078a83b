/*
 * On each Reset action, signs up with the password and captcha from the latest state and reports
 * the result both as outcomes and as actions. The returned stream first emits Waiting.Finished. On
 * success it emits ResendCodeReceived with the wallet id and access token, then Closed. A failure
 * ends the inner stream with Retrying.Stopped rather than an error, so later Reset actions are
 * still handled.
 */
package app.signup.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import signup.SignUpRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SignUpMiddleware(
    private val signUpRepository: SignUpRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>() {

    /**
     * Reset actions that arrive before states has emitted are dropped by withLatestFrom, and
     * switchMap cancels a sign-up still running when a newer Reset comes.
     */
    override fun bind(
        states: Observable<SignUpConfirmationState>,
        actions: Observable<VerifyEvent>,
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>
    ): Observable<VerifyEvent> = actions.ofType(VerifyEvent.Reset::class.java)
        .withLatestFrom(states) { _: VerifyEvent.Reset, state: SignUpConfirmationState -> state }
        .switchMap {
            signUpRepository.signUp(it.password, it.captcha)
                .doOnError { error ->
                    if (error is CodedException && retryableErrorCodes.contains(error.code)) {
                        // A CodedException whose code is listed in retryableErrorCodes ends the
                        // flow and sends navigation back to the phone check with the repository's
                        // serverId.
                        events.accept(VerifyOutcome.Done)
                        navigationCommands.accept(
                            NextAction.BackToPhoneCheck(
                                signUpRepository.serverId
                            )
                        )
                    } else {
                        events.accept(
                            VerifyOutcome.ResentCodeFailed(
                                error = errorHandler.handle(error)
                            )
                        )
                    }
                }
                .doOnSuccess {
                    events.accept(
                        VerifyOutcome.RestartCaptcha(signUpRepository.phone)
                    )
                }
                .toObservable()
                .flatMap { result ->
                    Observable.just<VerifyEvent>(
                        VerifyEvent.ResendCodeReceived(result.walletId, result.accessToken),
                        VerifyEvent.Closed
                    )
                }
                .onErrorReturn { _ -> VerifyEvent.Retrying.Stopped }
                .startWith(VerifyEvent.Waiting.Finished)
        }
}
