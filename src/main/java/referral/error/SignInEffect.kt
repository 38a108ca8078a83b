/*
 * Handles the forgot-password step once a captcha is available and reports captcha failures to the
 * view. The captcha result, combined with the latest state, requests an SMS code for the country
 * code plus the digit-filtered input. Success navigates to the reset confirmation and emits
 * OnStart; failure emits CheckPhoneFinishedWithError. A failed captcha becomes a CaptchaFailed
 * view event and no action.
 */
package referral.error

import app.auth2.AuthApi
import app.error.ErrorHandler
import app.feature.phoneinput.CaptchaEffect
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import app.rx.filterDigits
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

// EFFECT
class SignInEffect(
    private val signInRepository: AuthApi,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {

    /**
     * Both branches read from the same action stream. The SMS branch drops captcha results that
     * come before the first state, and switchMap cancels a request still running when a newer
     * captcha result arrives.
     */
    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        Observable.merge(
            actions.ofType(PhoneInputAction.OnGetCaptchaForForgetPassword::class.java)
                .withLatestFrom(states)
                .switchMap { (action, state) ->
                    signInRepository.requestSmsCode(
                        state.phoneInput.country.code + state.phoneInput.input.text
                            .filterDigits(),
                        action.captcha
                    )
                        .doOnSuccess {
                            // The reset request id, confirmation id, destination and channel all
                            // come from the requestSmsCode response.
                            navigationCommands.accept(
                                NavigationEvent.GoToForgetPasswordResetConfirmation(
                                    it.passwordResetRequestId,
                                    it.confirmationId,
                                    it.destination,
                                    it.channel
                                )
                            )
                        }
                        .map {
                            PhoneInputAction.OnStart as PhoneInputAction
                        }
                        .onErrorReturn {
                            PhoneInputAction.CheckPhoneFinishedWithError(appErrorHandler.handle(it))
                        }
                        .toObservable()
                },

            actions.ofType(PhoneInputAction.OnCaptchaFailed::class.java)
                .doOnNext { action ->
                    events.accept(
                        CaptchaEffect.CaptchaFailed(
                            appErrorHandler.handle(action.throwable)
                        )
                    )
                }
                .switchMap {
                    // doOnNext has already sent the view event once per failure; never() keeps
                    // this branch from emitting any action.
                    Observable.never<PhoneInputAction>()
                }
        )
}
