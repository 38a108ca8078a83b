/*
 * Runs the phone check. A submit asks the view for a captcha, and the captcha result, combined
 * with the latest state, drives the check request. A successful check stores the phone for
 * sign-up, picks the next screen in navigateOnCheckResult and emits OnStart. A failure emits
 * CheckPhoneFinishedWithError with either a fixed invalid-phone message or the handled error. A
 * terms click becomes a ShowUrl action.
 */
package referral.error

import app.auth2.AuthApi
import app.auth2.CheckPhoneResult
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.feature.phoneinput.CaptchaEffect
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import app.rx.filterDigits
import app.screen.PersonalInfoSource
import app.screen.ScreenActions
import com.zallavo.domain.repositories.signin.PhoneCheckError
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import strings.StringProvider
import signup.SignUpRepository

// EFFECT
class PhoneCheckEffect(
    private val signInRepository: AuthApi,
    private val appErrorHandler: ErrorHandler,
    private val registrationAnalyticsProvider: PersonalInfoSource,
    private val stringResources: StringProvider,
    private val signUpRepository: SignUpRepository,
    private val analytics: ScreenActions,
) : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {
    /**
     * The captcha branch reads state through withLatestFrom, so a captcha result that arrives
     * before the first state is dropped. switchMap cancels a check still running when a newer
     * captcha result arrives.
     */
    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        Observable.merge(
            actions.ofType(PhoneInputAction.OnSubmitClicked::class.java)
                .switchMap {
                    // Submitting only requests a captcha; the check itself waits for
                    // OnGetCaptchaForCheckPhone.
                    events.accept(CaptchaEffect.RequestUiCaptchaForCheckPhone)
                    Observable.never<PhoneInputAction>()
                },

            actions.ofType(PhoneInputAction.OnGetCaptchaForCheckPhone::class.java)
                .withLatestFrom(states)
                .map { (action, state) -> PhoneCheckInput(
                    state = state,
                    formattedPhone = state.phoneInput.country.code + state.phoneInput.input.text,
                    rawPhone = state.phoneInput.country.code + state.phoneInput.input.text.filterDigits(),
                    captcha = action.captcha
                ) }
                .switchMap { (state, formattedPhone, rawPhone, captcha) ->
                    Observable.concat(
                        Observable.just(PhoneInputAction.OnBackPressed),
                        signInRepository.checkPhone(rawPhone, captcha)
                            .flatMap {
                                // concat has already emitted OnBackPressed before this request.
                                // Analytics gets only a phone that is not registered and needs no
                                // password set, and the result is passed on once that Completable
                                // completes.
                                if (!it.phoneIsRegistered && !it.needSetPassword) {
                                    analytics.checkPhone(state.phoneInput.input.text).andThen(Single.just(it))
                                } else {
                                    Single.just(it)
                                }
                            }
                            .doOnSuccess {
                                // Both strings start with the country code. formattedPhone keeps
                                // the input text as typed, while rawPhone passes it through
                                // filterDigits and is the one sent to checkPhone. The phone is
                                // stored before navigation runs.
                                signUpRepository.setPhone(rawPhone, formattedPhone, state.serializedNextAction)

                                navigateOnCheckResult(it, events, navigationCommands, rawPhone, state)
                            }
                            .map {
                                // Whichever screen navigation picked, a successful check ends with
                                // OnStart.
                                PhoneInputAction.OnStart as PhoneInputAction
                            }
                            .onErrorReturn {
                                // A PhoneCheckError shows the fixed invalid-phone string; any
                                // other error goes through the app error handler.
                                if (it is PhoneCheckError)
                                    PhoneInputAction.CheckPhoneFinishedWithError(
                                        ErrorMessage.Factory.create(stringResources.getString(R.string.phone_check_invalid_phone_error)))
                                else
                                    PhoneInputAction.CheckPhoneFinishedWithError(appErrorHandler.handle(it))
                            }
                            .toObservable()
                    )
                },

            // The agreements link opens the terms page: NavigationEffect turns ShowUrl into navigation.
            actions.ofType(PhoneInputAction.OnTermsClicked::class.java)
                .map<PhoneInputAction> { PhoneInputAction.ShowUrl(TERMS_URL, stringResources.getString(R.string.profile_zallavo_terms_and_conditions_name)) },
        )

    /**
     * Fixed terms address, paired with the localized terms title in the OnTermsClicked branch.
     */
    private companion object {
        const val TERMS_URL = "https://www.wallet-provider.example/documents/terms-and-conditions"
    }

    /**
     * A registered phone that needs a password requests a captcha for a password reset. Any other
     * registered phone navigates to NavigateToSignIn with the raw phone and the serialized next
     * action. An unregistered phone logs the phone and goes to GoToResidence, whatever
     * needSetPassword says.
     */
    private fun navigateOnCheckResult(
        it: CheckPhoneResult,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>,
        rawPhone: String,
        state: PhoneCheckState
    ) {
        if (it.phoneIsRegistered && it.needSetPassword)
            events.accept(CaptchaEffect.RequestUiCaptchaForResetPassword)
        else {
            navigationCommands.accept(
                if (it.phoneIsRegistered)
                    NavigationEvent.NavigateToSignIn(
                        rawPhone,
                        state.serializedNextAction
                    )
                else {
                    registrationAnalyticsProvider.logPhone()
                    NavigationEvent.GoToResidence
                }
            )
        }
    }
}
