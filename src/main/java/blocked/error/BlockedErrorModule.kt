/*
 * Registers Koin factories for the blocked-error screen: navigation and analytics middlewares
 * typed to CanNotProceedState, and BlockedErrorStore. Each lookup builds a new instance.
 */
package blocked.error

import account.lock.CanNotProceedState
import blocked.AnalyticsMiddleware
import blocked.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object BlockedErrorModule {

    val module: Module = module(createdAtStart = false) { defineComponents() }

    private fun Module.defineComponents() {
        factory {
            NavigationMiddleware<CanNotProceedState>(
                errorHandler = get(),
                errorNavigator = get()
            )
        }

        factory {
            AnalyticsMiddleware<CanNotProceedState>(analyticsHelper = get())
        }

        // The caller must pass the initial CanNotProceedState as a lookup parameter. The store's
        // other dependencies are resolved from the container.
        factory { (initialState: CanNotProceedState) ->
            BlockedErrorStore(
                navigationMiddleware = get(),
                initialState = initialState,
                schedulersProvider = get(),
                analyticsMiddleware = get(),
                stringResources = get()
            )
        }
    }
}
