/*
 * Koin module that builds a new NavigationMiddleware and a new NavigationStore, starting from
 * FlowNoop, each time one is resolved.
 */
package app.navigation.store

import app.flow2.FlowNoop
import org.koin.dsl.module

object NavigationModule {
    val module = module {
        factory<NavigationMiddleware> {
            NavigationMiddleware()
        }
        factory<NavigationStore> {
            NavigationStore(
                schedulersProvider = get(),
                navigationMiddleware = get(),
                initialState = FlowNoop,
            )
        }
    }
}
