/*
 * Registers Koin factories for the referral screen's middlewares, a referral-loading effect and
 * the FeatureStore. Every lookup builds a new instance, and the store's middlewares are resolved
 * from these same registrations.
 */
package app.di.feature

import app.effects3.LoadReferralsEffect
import app.screen.ScreenEvents
import feature.sendflow.middleware.ReferralMiddleware
import feature.sendflow.middleware.SenderCardMiddleware
import feature.sendflow.middleware.TrackingMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object FeatureModule {
    val module: Module = module {
        factory { params ->
            TrackingMiddleware(
                analytics = get(),
                // resolved through its registered implementation type
                amplitude = get<ScreenEvents>()
            )
        }
        factory { params ->
            ReferralMiddleware(
                referralRepository = get()
            )
        }
        factory { params ->
            LoadReferralsEffect(
                referralRepository = get(),
                appErrorHandler = get()
            )
        }
        factory { params ->
            SenderCardMiddleware(
                stringResources = get()
            )
        }
        // The five positional get() calls resolve by the constructor's parameter types in order,
        // so the initial ReferralState comes from the container rather than from a lookup
        // parameter.
        factory { params ->
            FeatureStore(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
