/*
 * Koin module that builds a NearbySearchStore and its two middlewares. Every definition is a
 * factory, so each injection creates new instances. The store gets its middlewares through get()
 * from the factories above it, and the caller must pass its initial state as an injection
 * parameter.
 */
package nearby.search

import app.createpassword.CreatePasswordMiddleware
import app.createpassword.PasswordScreenAnalyticsMiddleware
import app.login.password.PasswordScreenState
import app.screen.CountryEvents
import app.screen.WalletController
import org.koin.dsl.module

object NearbySearchModule {

    val module = module {
        factory {
            CreatePasswordMiddleware(
                signUpRepository = get(),
                stringProvider = get(),
                appErrorHandler = get(),
                sharedPreferences = get(),
                analytics = get()
            )
        }

        // The analytics dependency is looked up under the CountryEvents binding and cast to
        // WalletController before it is passed in.
        factory {
            PasswordScreenAnalyticsMiddleware(
                captchaErrorAnalytics = get(),
                amplitude = get<CountryEvents>() as WalletController
            )
        }

        factory { (initialState: PasswordScreenState) ->
            NearbySearchStore(
                schedulersProvider = get(),
                initialState = initialState,
                onProceedClickMiddleware = get(),
                analyticsMiddleware = get()
            )
        }
    }
}
