/*
 * Tells Koin how to build the password feature. The middlewares, the reducer and the store are all
 * factories, so each lookup makes a new instance. The store takes its initial state as a lookup
 * parameter, and its other dependencies come from the container.
 */
package app.payment.passwordinput

import app.error.ErrorHandler
import app.middleware4.AnalyticsMiddleware
import app.middleware4.PasswordChangeMiddleware
import schedulers.SchedulersProvider
import app.screen.StepActions
import auth.AuthService
import org.koin.dsl.module
import setnewpassword.PasswordFeatureState
import setnewpassword.SetNewPasswordIntent

internal object PasswordModule {
    val module = module {

        factory {
            PasswordChangeMiddleware<PasswordFeatureState, SetNewPasswordIntent>(
                get<AuthService>(),
                get<ErrorHandler>()
            )
        }

        factory {
            PasswordReducer(PasswordStateReducer())
        }

        factory {
            AnalyticsMiddleware<PasswordFeatureState, SetNewPasswordIntent>(get<StepActions>())
        }

        // The caller must pass initialState as a parameter when it resolves the store; each lookup
        // builds a fresh store with new middlewares and a new reducer.
        factory { (initialState: PasswordFeatureState) ->
            PasswordFeatureStore(
                get<SchedulersProvider>(),
                get<PasswordChangeMiddleware<PasswordFeatureState, SetNewPasswordIntent>>(),
                get<PasswordReducer>(),
                initialState,
                get<AnalyticsMiddleware<PasswordFeatureState, SetNewPasswordIntent>>()
            )
        }
    }
}
