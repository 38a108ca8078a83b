/*
 * MVI store for the verification screen. It combines a VerificationReducer wrapping a new
 * VerificationStateReducer with the seven injected effects, which serve as middlewares over
 * FendaTorState and ConfirmationAction.
 */
package app.verification.sms

import app.effects2.AnalyticsEffect
import app.effects2.CheckStatusEffect
import app.effects2.CountdownEffect
import app.effects2.LoadEmailEffect
import app.effects2.NavigationEffect
import app.effects2.PasswordResetEffect
import app.effects2.SubmitRequestEffect
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.FendaTorState
import app.mvi.MviStore
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * The reducer is built here rather than injected, so the stringProvider passed in supplies the
 * resend button title. The parameter names give each effect's role, but the types decide which
 * effect is injected. setOf keeps the listed order when the set is iterated.
 */
class VerificationStore(
    codeChangeMiddleware: PasswordResetEffect<FendaTorState, ConfirmationAction>,
    checkConfirmationMiddleware: CheckStatusEffect<FendaTorState, ConfirmationAction>,
    navigationMiddleware: NavigationEffect<FendaTorState, ConfirmationAction>,
    resendConfirmationMiddleware: SubmitRequestEffect<FendaTorState, ConfirmationAction>,
    smsReceiverMiddleware: LoadEmailEffect<FendaTorState, ConfirmationAction>,
    resendCountdownMiddleware: CountdownEffect<FendaTorState, ConfirmationAction>,
    schedulersProvider: SchedulersProvider,
    initialState: FendaTorState,
    analyticsMiddleware: AnalyticsEffect<FendaTorState, ConfirmationAction>,
    stringProvider: StringProvider,
) : MviStore<FendaTorState, ConfirmationAction, ConfirmationResult, ConfirmationNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = VerificationReducer(
        VerificationStateReducer(),
        stringProvider
    ),
    middlewares = setOf(
        codeChangeMiddleware,
        checkConfirmationMiddleware,
        navigationMiddleware,
        resendConfirmationMiddleware,
        smsReceiverMiddleware,
        resendCountdownMiddleware,
        analyticsMiddleware,
    ),
    initialState = initialState
) {

}
