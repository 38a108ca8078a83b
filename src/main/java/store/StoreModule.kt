/*
 * Registers factories for the two welcome middlewares and for the store, and each lookup builds
 * new instances.
 */
package store

import analytics.epics.AnalyticsEpic
import analytics.epics.NavigationEpic
import org.koin.core.module.Module
import org.koin.dsl.module
import welcome.WelcomeState

object StoreModule {

    val module: Module = module {

        factory {
            NavigationEpic()
        }

        factory {
            AnalyticsEpic(
                analytics = get()
            )
        }

        // The store needs a WelcomeState passed as the first lookup parameter, and a lookup
        // without it fails when elementAt reads index 0.
        factory { parametersHolder ->

            val initialState = parametersHolder.elementAt<WelcomeState>(0, WelcomeState::class)

            MiddlewareStore(
                navigationMiddleware = get(),
                schedulersProvider = get(),
                initialState = initialState,
                analyticsMiddleware = get()
            )
        }
    }
}
