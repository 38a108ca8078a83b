/*
 * Registers Koin factories for the navigation router middleware and for a navigation store, which
 * takes its schedulers provider and middleware from the container.
 */
package app.navigation5

import app.miromex.model.MiroMexView
import howtogpaymiddleware.NavigationRouterMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object NavigationModule {

    val module: Module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        // A new middleware is built per resolution, so each store gets its own.
        module.factory { NavigationRouterMiddleware() }

        // The initial state is passed in as the first definition parameter.
        module.factory { (initialState: MiroMexView) ->
            NavigationStore(
                schedulersProvider = get(),
                navigationMiddleware = get(),
                initialState = initialState
            )
        }
    }
}
