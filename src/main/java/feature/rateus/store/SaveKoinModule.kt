/*
 * Registers Koin factories that build a new submit effect and SaveStore each time, wiring their
 * dependencies through get().
 */
package feature.rateus.store

import org.koin.core.module.Module
import org.koin.dsl.module
import ratereview.ui.InputAction
import ratereview.ui.RateUsViewState
import rateus2.RateUsSubmitEffect

internal object SaveKoinModule {

    val module: Module = module {
        factory {
            RateUsSubmitEffect<RateUsViewState, InputAction>(
                rateUsRepository = get(),
                errorHandler = get()
            )
        }
        // The initial view state is not resolved from the graph, so it must be supplied as a
        // definition parameter.
        factory { (initialState: RateUsViewState) ->
            SaveStore(
                saveMiddleware = get(),
                schedulersProvider = get(),
                initialState = initialState
            )
        }
    }
}
