/*
 * Handles the SMS code request that follows a solved captcha, and reports captcha load and failure
 * as outcome events. Three action streams are merged. Two of them only push events, while the
 * captcha success stream calls the auth API with the latest state's phone number. That stream then
 * navigates or reports an error, and feeds result actions back into the store.
 */
package app.middleware2

import app.auth2.AuthApi
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetEvent.CaptchaCancelled
import app.passwordreset.state.PasswordResetEvent.CaptchaExpired
import app.passwordreset.state.PasswordResetEvent.CaptchaLoaded
import app.passwordreset.state.PasswordResetEvent.CaptchaRetry
import app.passwordreset.state.PasswordResetEvent.OnCaptchaFailed
import app.passwordreset.state.PasswordResetEvent.OnGetSuccessCaptcha
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.PasswordResetNavigation.ConfirmationDismissed
import app.passwordreset.state.PasswordResetNavigation.GoToPasswordResetConfirmation
import app.passwordreset.state.ResetOutcome
import app.passwordreset.state.ResetOutcome.ResetDismissed
import app.passwordreset.state.ResetOutcome.ResetFailed
import app.payments3.CodedException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class SignInMiddleware<S : ChangeExpiredPasswordState, A : PasswordResetEvent>(
    private val signInRepository: AuthApi,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<S, A, ResetOutcome, PasswordResetNavigation>() {
    /**
     * The type parameters let the middleware serve any state and action subtype. The returned
     * observable carries only the actions produced by the SMS request stream.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ResetOutcome>,
        navigationCommands: Consumer<PasswordResetNavigation>,
    ): Observable<A> =
        Observable.merge(
            actions.ofType(CaptchaLoaded::class.java).doOnNext { events.accept(ResetDismissed) }.switchMap { Observable.never<A>() },
            actions
                .ofType(OnGetSuccessCaptcha::class.java)
                .withLatestFrom(states)
                .switchMap { (action, state) ->
                    signInRepository
                        .requestSmsCode(state.phoneNumber, action.captcha)
                        .doOnSuccess {
                            // A successful request navigates to the confirmation step, carrying
                            // the response's request id, confirmation id, destination and channel.
                            navigationCommands.accept(
                                GoToPasswordResetConfirmation(
                                    requestId = it.passwordResetRequestId,
                                    confirmationId = it.confirmationId,
                                    destination = it.destination,
                                    channel = it.channel,
                                ),
                            )
                        }.doOnError {
                            // Errors are reported here before onErrorReturn swallows them, so the
                            // outer stream keeps running after a failed request.
                            when (it) {
                                is CodedException -> {
                                    // A coded error with WALLET_IS_LOCKED navigates away with
                                    // ConfirmationDismissed. Any other code, like a non-coded
                                    // error, becomes a ResetFailed event built by the error
                                    // handler.
                                    when (it.code) {
                                        "WALLET_IS_LOCKED" -> navigationCommands.accept(ConfirmationDismissed)
                                        else -> events.accept(ResetFailed(appErrorHandler.handle(it)))
                                    }
                                }

                                else -> events.accept(ResetFailed(appErrorHandler.handle(it)))
                            }
                        }.map {
                            // Each request emits CaptchaRetry first, then CaptchaExpired on
                            // success or CaptchaCancelled on failure. withLatestFrom drops a
                            // captcha that arrives before any state has been emitted. switchMap
                            // cancels a request that is still running when a new captcha comes in.
                            CaptchaExpired as A
                        }.onErrorReturn { CaptchaCancelled as A }
                        .toObservable()
                        .startWith(CaptchaRetry as A)
                },
            actions.ofType(OnCaptchaFailed::class.java).doOnNext { events.accept(ResetFailed(appErrorHandler.handle(it.throwable))) }.switchMap { Observable.never<A>() },
        )
}
