/*
 * Handles three independent sign-in actions, merged into one stream. OnSubmitClicked reports a
 * dismissal to the analytics provider and sends ResetPasswordResult.Succeeded. OnCaptchaFailed
 * sends ResetFailed for the throwable it carries. Neither of these two emits an action.
 * OnGetForgotPasswordCaptcha requests an SMS code for the latest state's phone number and the
 * event's captcha. It emits OnForgotPasswordClicked first, then OnRetryClicked on success or
 * OnBackClicked on failure.
 */
package app.fenbevik

import app.auth2.AuthApi
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.screen.DismissListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import signin.ResetPasswordResult
import signin.SignInData
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInNavigation

internal class WalletLockFeature<S : SignInData, A : SignInIntent>(
    private val signInRepository: AuthApi,
    private val appErrorHandler: ErrorHandler,
    private val analyticsProvider: DismissListener
): LoggingMiddleware<S, A, ResetPasswordResult, SignInNavigation>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ResetPasswordResult>,
        navigationCommands: Consumer<SignInNavigation>
    ): Observable<A> {
        return Observable.mergeArray(
            actions
                .ofType<SignInEvent.OnSubmitClicked>()
                .doOnNext {
                    analyticsProvider.onDismissed()
                    events.accept(ResetPasswordResult.Succeeded)
                }
                .switchMap { Observable.empty<A>() },

            actions.ofType<SignInEvent.OnGetForgotPasswordCaptcha>()
                .withLatestFrom(states)
                .switchMap { (event, data) ->
                    signInRepository
                        .requestSmsCode(data.phoneNumber, event.captcha)
                        .doOnSuccess {
                            // The response's reset request id, confirmation id, destination and
                            // channel are forwarded in the reset-confirmation command. This runs
                            // before OnRetryClicked is emitted.
                            navigationCommands.accept(
                                SignInNavigation.GoToForgetPasswordResetConfirmation(
                                    it.passwordResetRequestId,
                                    it.confirmationId,
                                    it.destination,
                                    it.channel
                                )
                            )
                        }
                        .doOnError {
                            // A WALLET_IS_LOCKED failure navigates to support instead of raising
                            // an event, and every other failure becomes a ResetFailed event. In
                            // both cases onErrorReturn then emits OnBackClicked.
                            if (it is CodedException && it.code == "WALLET_IS_LOCKED") {
                                navigationCommands.accept(SignInNavigation.GoToSupport)
                            } else {
                                events.accept(ResetPasswordResult.ResetFailed(appErrorHandler.handle(it)))
                            }
                        }
                        .map<A> { SignInEvent.OnRetryClicked as A }
                        .onErrorReturn { SignInEvent.OnBackClicked as A }
                        .toObservable()
                        .startWith(SignInEvent.OnForgotPasswordClicked as A)
                },

            actions.ofType<SignInEvent.OnCaptchaFailed>()
                .doOnNext {
                    events.accept(ResetPasswordResult.ResetFailed(appErrorHandler.handle(it.throwable)))
                }
                .switchMap { Observable.empty<A>() }
        )
    }
}
