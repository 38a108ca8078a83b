/*
 * Koin module for the password reset screen. Every definition is a factory, so each lookup builds
 * a new instance. The store takes its initial state as a lookup parameter. It resolves the reducer
 * and its three middlewares from the definitions above by type.
 */
package passwordreset2

import app.middleware2.AnalyticsMiddleware
import app.middleware2.CloseMiddleware
import app.middleware2.SignInMiddleware
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import org.koin.dsl.module

object PasswordResetModule {

    val koinModule = module {

        factory { PasswordResetReducer() }

        factory<AnalyticsMiddleware> { AnalyticsMiddleware(analytics = get()) }

        factory<SignInMiddleware<ChangeExpiredPasswordState, PasswordResetEvent>> {
            SignInMiddleware(
                appErrorHandler = get(),
                signInRepository = get()
            )
        }

        factory<CloseMiddleware> { CloseMiddleware() }
        // Callers pass the initial state as a parameter, for example with parametersOf(state).
        // Every other dependency comes from get().
        factory { (initialState: ChangeExpiredPasswordState) ->
            PasswordResetStore(
                initialState = initialState,
                schedulersProvider = get(),
                reducer = get(),
                passwordResetRequestMiddleware = get(),
                navigationMiddleware = get(),
                analyticsMiddleware = get()
            )
        }
    }
}
