/*
 * Registers Koin factory definitions for the DalreTec store and its parts, so each resolution
 * creates new instances rather than sharing one.
 */
package arrivals

import app.dalretec.DalreTecState
import app.navigation.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object ArrivesModule {

    /**
     * The store's reducer and middleware come from the two factories here, and SchedulersProvider
     * must be resolvable in the Koin graph when a store is created.
     */
    val module: Module = module {

        factory {
            NavigationMiddleware()
        }

        factory {
            DalreTecReducer()
        }

        // The initial state is passed in as the first definition parameter.
        factory { (initialState: DalreTecState) ->
            DalreTecStore(
                schedulersProvider = get(),
                dalreTecReducer = get(),
                dalreTecMiddleware = get(),
                initialState = initialState
            )
        }

    }
}
