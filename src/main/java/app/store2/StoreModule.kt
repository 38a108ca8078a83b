/*
 * Registers Koin factories, so each injection builds a new store with its own middleware and
 * reducer. The repository and schedulers provider are resolved by get(), and resolution fails if
 * they aren't in the graph.
 */
package app.store2

import app.profile.PageMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object StoreModule {

    val module: Module = module {

        factory { PageMiddleware(repository = get()) }

        factory { Reducer() }

        factory { Store(initMiddleware = get(), reducer = get(), schedulersProvider = get()) }
    }
}
