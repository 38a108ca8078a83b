/*
 * Koin definitions that build the sign-up confirmation store and the five middlewares it takes.
 * Every definition is a factory, so each lookup builds a new instance. The store's builder
 * resolves each middleware with get(), which matches the factories here by type. SignUpMiddleware
 * and SignUpProcessor are bound to those types explicitly, and the other three to the return types
 * of their builder functions. The store also needs its initial SignUpConfirmationState passed in
 * as a parameter when it is requested.
 */
package app.signup.confirm

import app.screen.CountryEvents
import app.screen.WalletController
import app.signup.middleware.ErrorDisplayMiddleware
import app.signup.middleware.ResendCodeMiddleware
import app.signup.middleware.SignUpMiddleware
import app.signup.middleware.SignUpProcessor
import app.signup.middleware.SignUpSideEffects
import app.verify.SignUpConfirmationState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ConfirmSignUpModule {

    val module = module {
        factory<SignUpMiddleware> { createResendCodeMiddleware(it) }
        factory<SignUpProcessor> { createConfirmSignUpMiddleware(it) }
        factory { createResendCountdownMiddleware(it) }
        factory { createAnalyticsMiddleware(it) }
        factory { createCaptchaMiddleware(it) }
        // Destructures the first injection parameter, so callers must supply the state through
        // parametersOf or resolution fails.
        factory { (state: SignUpConfirmationState) -> createConfirmSignUpStore(state) }
    }

    private fun Scope.createResendCodeMiddleware(parameterHolder: ParametersHolder) =
        SignUpMiddleware(
            signUpRepository = get(),
            errorHandler = get()
        )

    private fun Scope.createConfirmSignUpMiddleware(parameterHolder: ParametersHolder) =
        SignUpProcessor(
            createWalletRepository = get(),
            registrationAnalyticsProvider = get(),
            appErrorHandler = get(),
            signUpRepository = get(),
            identificationRepository = get(),
            analyticsCleverTap = get(),
            schedulersProvider = get()
        )

    private fun Scope.createResendCountdownMiddleware(parameterHolder: ParametersHolder) =
        ResendCodeMiddleware(
            signUpRepository = get()
        )

    /**
     * The cast throws ClassCastException at resolution if the object bound to CountryEvents is not
     * also a WalletController.
     */
    private fun Scope.createAnalyticsMiddleware(parameterHolder: ParametersHolder) =
        SignUpSideEffects(
            analytics = get(),
            captchaErrorAnalytics = get(),
            // resolved through its CountryEvents binding
            amplitude = get<CountryEvents>() as WalletController
        )

    private fun Scope.createCaptchaMiddleware(parameterHolder: ParametersHolder) =
        ErrorDisplayMiddleware(errorHandler = get())

    private fun Scope.createConfirmSignUpStore(initialState: SignUpConfirmationState) =
        ConfirmSignUpStore(
            schedulersProvider = get(),
            initialState = initialState,
            confirmSignUpMiddleware = get(),
            resendCodeMiddleware = get(),
            resendCountdownMiddleware = get(),
            analyticsMiddleware = get(),
            captchaMiddleware = get(),
            stringProvider = get()
        )
}
