/*
 * Koin factories for the seven effects typed to FendaTorState and ConfirmationAction, and for
 * VerificationStore. Every binding is a factory, so each resolution builds a new instance rather
 * than sharing one.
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
import app.forgotpassword.FendaTorState
import org.koin.dsl.module

object VerificationModule {
    val module = module {
        // The repository and appErrorHandler this effect needs are resolved by type from the
        // container, as are those of SubmitRequestEffect and CheckStatusEffect.
        factory<PasswordResetEffect<FendaTorState, ConfirmationAction>> {
            PasswordResetEffect(
                repository = get(),
                appErrorHandler = get(),
            )
        }
        factory<NavigationEffect<FendaTorState, ConfirmationAction>> {
            NavigationEffect()
        }
        factory<SubmitRequestEffect<FendaTorState, ConfirmationAction>> {
            SubmitRequestEffect(
                repository = get(),
                appErrorHandler = get(),
            )
        }
        factory<LoadEmailEffect<FendaTorState, ConfirmationAction>> {
            LoadEmailEffect(repository = get())
        }
        factory<CountdownEffect<FendaTorState, ConfirmationAction>> {
            CountdownEffect()
        }
        factory<AnalyticsEffect<FendaTorState, ConfirmationAction>> {
            AnalyticsEffect(analytics = get())
        }
        factory<CheckStatusEffect<FendaTorState, ConfirmationAction>> {
            CheckStatusEffect(
                repository = get(),
                appErrorHandler = get(),
            )
        }
        // The caller must supply the initial FendaTorState as a parameter when resolving, for
        // example with parametersOf(state). Each middleware argument is resolved by its declared
        // type, so codeChangeMiddleware gets the PasswordResetEffect factory above,
        // checkConfirmationMiddleware gets CheckStatusEffect, resendConfirmationMiddleware gets
        // SubmitRequestEffect, smsReceiverMiddleware gets LoadEmailEffect and
        // resendCountdownMiddleware gets CountdownEffect.
        factory<VerificationStore> { (initialState: FendaTorState) ->
            VerificationStore(
                codeChangeMiddleware = get(),
                checkConfirmationMiddleware = get(),
                navigationMiddleware = get(),
                resendConfirmationMiddleware = get(),
                smsReceiverMiddleware = get(),
                resendCountdownMiddleware = get(),
                analyticsMiddleware = get(),
                initialState = initialState,
                schedulersProvider = get(),
                stringProvider = get(),
            )
        }
    }
}
