/*
 * Runs the create-password screen's sign-up flow as an MVI middleware over RxJava streams. A
 * proceed click sends a ShowCaptcha effect carrying the repository's phone. A captcha success is
 * paired with the latest screen state and the two password fields are compared; only when they
 * match is signUp called with the password and the captcha token. On success the wallet id is
 * saved, GoToNext is sent, the email is submitted and OnSuccess is emitted, while any failure
 * becomes OnError through mapError. Captcha errors become a CaptchaFailed effect.
 */
package app.createpassword

import android.content.SharedPreferences
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.error.UiErrorV2
import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.payments3.ServiceException
import strings.StringProvider
import app.screen.ResidenceForm
import signup.SignUpRepository
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class CreatePasswordMiddleware(private val signUpRepository: SignUpRepository,
                              private val stringProvider: StringProvider,
                              private val appErrorHandler: ErrorHandler,
                              private val sharedPreferences: SharedPreferences,
                              private val analytics: ResidenceForm) :
    LoggingMiddleware<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute>() {

    /**
     * Merges three independent action streams; only the captcha-success branch ever emits events
     * back, since the other two end in Observable.never.
     */
    override fun bind(
        states: Observable<PasswordScreenState>,
        actions: Observable<PasswordEvent>,
        events: Consumer<CaptchaEffect>,
        navigationCommands: Consumer<PasswordRoute>
    ): Observable<PasswordEvent> = Observable.merge(

            actions
                .ofType(PasswordEvent.OnProceedClick::class.java)
                .switchMap {
                    // The effect is pushed to events as a side effect before returning, so nothing
                    // is emitted into the returned stream; switchMap disposes the previous never
                    // on each new click.
                    signUpRepository
                        .phone
                        .let(CaptchaEffect::ShowCaptcha)
                        .also(events::accept)

                    // Keeps the inner stream open without emitting, so the click produces no
                    // PasswordEvent.
                    Observable.never()
                },

            actions
                .ofType(PasswordEvent.CaptchaSuccess::class.java)
                .withLatestFrom(states, BiFunction { captchaSuccess: PasswordEvent.CaptchaSuccess, state: PasswordScreenState ->
                    Pair(captchaSuccess, state)
                })
                .switchMapSingle { (captchaSuccess, state): Pair<PasswordEvent.CaptchaSuccess, PasswordScreenState> ->
                    val inputState = state.password

                    // If no state has been emitted yet, withLatestFrom drops the captcha success
                    // entirely. Texts are compared exactly, e.g. "abc1" against "abc2" yields
                    // OnRepeatPasswordError and signUp is not called.
                    if (inputState.passwordInput.text != inputState.passwordRepeatInput.text) {
                        stringProvider.getString(R.string.create_password_not_match)
                            .let(PasswordEvent::OnRepeatPasswordError)
                            .let { Single.just<PasswordEvent>(it) }
                    } else {
                        // switchMapSingle disposes a pending sign-up if another captcha success
                        // arrives. Navigation to GoToNext happens in doOnSuccess, before
                        // submitEmail runs, so a failing submitEmail still yields OnError after
                        // navigation was sent; errors from signUp or submitEmail are both mapped
                        // by onErrorReturn.
                        signUpRepository
                            .signUp(inputState.passwordInput.text, captchaSuccess.token)
                            .doOnSuccess { result ->
                                sharedPreferences.edit()
                                    .apply {
                                        // Stores the wallet id returned by signUp under
                                        // SHARED_PREF_WALLET_ID_KEY.
                                        putString(SHARED_PREF_WALLET_ID_KEY, result.walletId)
                                        commit()
                                        apply()
                                    }

                                // Carries the entered password, the new wallet id, the access
                                // token and the repository's phone to the next screen.
                                PasswordRoute
                                    .GoToNext(
                                        inputState.passwordInput.text,
                                        result.walletId,
                                        result.accessToken,
                                        signUpRepository.phone
                                    )
                                    .let(navigationCommands::accept)
                            }
                            .flatMap { result ->
                                analytics
                                    .submitEmail(signUpRepository.email)
                                    .andThen(Single.just(result))
                            }
                            .map<PasswordEvent> { PasswordEvent.OnSuccess }
                            .onErrorReturn { PasswordEvent.OnError(mapError(it)) }
                    }
                },

            actions
                .ofType(PasswordEvent.CaptchaError::class.java)
                .doOnNext { captchaError ->
                    appErrorHandler
                        .handle(captchaError.error)
                        .let(CaptchaEffect::CaptchaFailed)
                        .let(events::accept)
                }
                .switchMap { Observable.never<PasswordEvent>() }
    )

    /**
     * Builds the full-screen error for an existing email; its id string equals the service code
     * and the id ErrorNavigationMiddleware checks to send BackToEmail. The primary button uses the
     * REFRESH type, the secondary CALL_SUPPORT.
     */
    private fun emailAlreadyExistsError() = ErrorMessage.Factory
        .create(stringProvider.getString(R.string.email_already_exist))
        .let { errorMessage ->
            UiErrorV2.UiErrorV2Factory.create(
                errorV1 = errorMessage,
                uiState = ErrorComponent.ErrorState.ErrorContentState(
                    id = "EMAIL_ALREADY_EXISTS",
                    message = stringProvider.getString(R.string.email_already_exist),
                    image = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.NOT_AVAILABLE),
                    action = ErrorComponent.ErrorAction.Exist(
                        type = ErrorComponent.ErrorButtonType.REFRESH,
                        button = Button.State(stringProvider.getString(R.string.email_already_exist_set_new), false)
                    ),
                    secondaryAction = ErrorComponent.ErrorButtonAction.Exist(
                        type = ErrorComponent.ErrorButtonType.CALL_SUPPORT,
                        button = Button.State(stringProvider.getString(R.string.general_error_contact_support), false)
                    )
                )
            )
        }

    /**
     * Same layout as emailAlreadyExistsError, keyed by the WALLET_BAD_PHONE id, which
     * ErrorNavigationMiddleware maps to BackToPhone.
     */
    private fun invalidPhoneError() = ErrorMessage.Factory
        .create(stringProvider.getString(R.string.invalid_phone))
        .let { errorMessage ->
            UiErrorV2.UiErrorV2Factory.create(
                errorV1 = errorMessage,
                uiState = ErrorComponent.ErrorState.ErrorContentState(
                    id = "WALLET_BAD_PHONE",
                    message = stringProvider.getString(R.string.invalid_phone),
                    image = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.NOT_AVAILABLE),
                    action = ErrorComponent.ErrorAction.Exist(
                        type = ErrorComponent.ErrorButtonType.REFRESH,
                        button = Button.State(stringProvider.getString(R.string.invalid_phone_set_new), false)
                    ),
                    secondaryAction = ErrorComponent.ErrorButtonAction.Exist(
                        type = ErrorComponent.ErrorButtonType.CALL_SUPPORT,
                        button = Button.State(stringProvider.getString(R.string.general_error_contact_support), false)
                    )
                )
            )
        }

    /**
     * Hands mapApiError to the app error handler as its apiErrorHandler, so ServiceException cases
     * can get screen-specific content.
     */
    private fun mapError(error: Throwable) = appErrorHandler.handle(
        throwable = error,
        apiErrorHandler = ::mapApiError
    )

    /**
     * Only CodedException with one of the two exact codes gets custom content; any other code, or
     * a ServiceException without a code, falls back to the generic handler.
     */
    private fun mapApiError(e: ServiceException): ErrorMessage = when {
        e is CodedException && e.code == "EMAIL_ALREADY_EXISTS" -> emailAlreadyExistsError()
        e is CodedException && e.code == "WALLET_BAD_PHONE" -> invalidPhoneError()
        else -> appErrorHandler.handle(e)
    }

    companion object {
        private const val SHARED_PREF_WALLET_ID_KEY = "shared_pref_wallet_id"
    }
}
