/*
 * Declares Koin factories for the checkout screen, so each resolution builds a new CheckoutStore
 * wired with the container's scheduler provider and a new analytics middleware.
 */
package app.checkout

import app.alerts.effects.AnalyticsEffects
import app.screen.AnalyticsTracker
import org.koin.dsl.module
import schedulers.SchedulersProvider
import text.state.TextState

internal object CheckoutModule {

    val module = module {
        factory<AnalyticsEffects> {
            AnalyticsEffects(
                analytics = get<AnalyticsTracker>()
            )
        }
        // The caller must pass a TextState as a Koin parameter when resolving this store, and it
        // becomes the store's initial state.
        factory<CheckoutStore> { (initialState: TextState) ->
            CheckoutStore(
                schedulersProvider = get<SchedulersProvider>(),
                initialState = initialState,
                analyticsMiddleware = get<AnalyticsEffects>()
            )
        }
    }
}
