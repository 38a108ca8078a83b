/*
 * Registers Koin factories for PromoRateMiddleware, EvriFenReducer and EvriFenStore. The store
 * takes its EvriFenState as a lookup parameter and resolves its other three arguments by type.
 */
package promo.rate

import app.promo2.EvriFenState
import promo.PromoRateMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object EvriFenModule {

    val module: Module = module(createdAtStart = false) {
        defineComponents()
    }

    private fun Module.defineComponents() {
        factory { PromoRateMiddleware() }

        factory { EvriFenReducer() }

        factory { (evriFenState: EvriFenState) ->
            EvriFenStore(
                get(),
                get(),
                get(),
                evriFenState
            )
        }
    }
}
