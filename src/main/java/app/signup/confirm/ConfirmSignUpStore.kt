/*
 * Store for the sign-up confirmation screen. It wires a ConfirmSignUpReducer and five middlewares
 * into MviStore, starting from the caller's initial state. The reducer's resend button title is
 * read from string resources once, when the store is built, and handed over as ResendStrings.
 */
package app.signup.confirm

import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider
import app.signup.middleware.ErrorDisplayMiddleware
import app.signup.middleware.ResendCodeMiddleware
import app.signup.middleware.SignUpMiddleware
import app.signup.middleware.SignUpProcessor
import app.signup.middleware.SignUpSideEffects
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import com.zallavo.wallet.R

/**
 * The constructor is internal, so only code in the same compilation module, such as
 * ConfirmSignUpModule, can build the store directly. The middlewares are passed in through setOf,
 * which keeps the order they are listed in.
 */
class ConfirmSignUpStore internal constructor(
    schedulersProvider: SchedulersProvider,
    initialState: SignUpConfirmationState,
    confirmSignUpMiddleware: SignUpProcessor,
    resendCodeMiddleware: SignUpMiddleware,
    resendCountdownMiddleware: ResendCodeMiddleware,
    analyticsMiddleware: SignUpSideEffects,
    captchaMiddleware: ErrorDisplayMiddleware,
    stringProvider: StringProvider
) : MviStore<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>(
    schedulersProvider = schedulersProvider,
    reducer = ConfirmSignUpReducer(
        strings = ConfirmSignUpReducer.ResendStrings(
            resendTitle = stringProvider.getString(R.string.sms_confirmation_resend_code_button)
        )
    ),
    middlewares = setOf(
        confirmSignUpMiddleware,
        resendCodeMiddleware,
        resendCountdownMiddleware,
        analyticsMiddleware,
        captchaMiddleware
    ),
    initialState = initialState
)
