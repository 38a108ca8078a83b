/*
 * Koin module that builds a PrecalcMiddleware and a NavigationStore wired to it.
 */
package app.navigation6

import app.lorlavex.api.LorlaVexApi
import app.precalc5.PrecalcMiddleware
import schedulers.SchedulersProvider
import org.koin.dsl.module
import rateus.RateUsSuccessState

object NavigationModule {

    val module = module {
        factory {
            PrecalcMiddleware(
                lorlaVexApi = get<LorlaVexApi>()
            )
        }

        // Callers must pass a RateUsSuccessState as a parameter, and each resolution creates a new
        // store because a factory does not cache.
        factory { (initialState: RateUsSuccessState) ->
            NavigationStore(
                schedulersProvider = get<SchedulersProvider>(),
                initialState = initialState,
                navigationMiddleware = get<PrecalcMiddleware>()
            )
        }
    }
}
