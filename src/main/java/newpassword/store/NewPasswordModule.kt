/*
 * Registers the phone-check store and its middlewares with Koin. Every definition is a factory, so
 * each resolution builds a new instance. The store's middleware arguments are filled by get() from
 * the factories above. Their own repositories, handlers and analytics come from definitions that
 * must already be loaded, or resolution fails at runtime.
 */
package newpassword.store

import app.feature.phoneinput.PhoneCheckState
import app.screen.Amplitude
import org.koin.core.module.Module
import org.koin.dsl.module
import referral.error.AnalyticsEffect
import referral.error.ListLoadEffect
import referral.error.MainDataEffect
import referral.error.PhoneCheckEffect
import referral.error.ReferralErrorFeature
import referral.error.SignInEffect

object NewPasswordModule {

    val module: Module = module {

        factory {
            ListLoadEffect(
                repository = get(),
                errorHandler = get()
            )
        }

        factory {
            PhoneCheckEffect(
                signInRepository = get(),
                appErrorHandler = get(),
                registrationAnalyticsProvider = get(),
                stringResources = get(),
                signUpRepository = get(),
                analytics = get()
            )
        }

        factory {
            MainDataEffect(
                mainDataRepository = get(),
                sharedPreferences = get()
            )
        }

        factory {
            SignInEffect(
                signInRepository = get(),
                appErrorHandler = get()
            )
        }

        // The explicit type argument resolves the Amplitude binding for the amplitude parameter.
        factory {
            AnalyticsEffect(
                analytics = get(),
                amplitude = get<Amplitude>()
            )
        }

        factory { ReferralErrorFeature() }

        // The initial state is not in the graph, so callers must pass it as a parameter
        // (parametersOf) when they resolve the store, or Koin fails.
        factory { (initialState: PhoneCheckState) ->
            NewPasswordStore(
                schedulersProvider = get(),
                initialState = initialState,
                loadCountriesMiddleware = get(),
                checkPhoneMiddleware = get(),
                checkPhoneStrapiNotificationMiddleware = get(),
                captchaMiddleware = get(),
                analyticsMiddleware = get(),
                fullScreenErrorMiddleware = get()
            )
        }
    }
}
