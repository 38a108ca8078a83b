/*
 * Registers Koin factories that build a fresh rate-us effect and store on every request, resolving
 * their dependencies with get().
 */
package feature.rateus.store

import org.koin.core.module.Module
import org.koin.dsl.module
import rateus2.RateUsEffect
import ratereview.ui.InputAction
import ratereview.ui.RateUsViewState

object RateUsKoinModule {

    val module: Module = module {
        factory {
            RateUsEffect<RateUsViewState, InputAction>(
                rateUsRepository = get(),
                errorHandler = get()
            )
        }
        // Callers must pass the initial view state as the first definition parameter.
        factory { (initialState: RateUsViewState) ->
            RateUsStore(
                schedulersProvider = get(),
                initialState = initialState,
                rateUsMiddleware = get()
            )
        }
    }
}
