/*
 * Registers a Koin factory that builds a new ContentStore each time one is requested.
 */
package content

import biometry.UseBiometrySuggestionState
import org.koin.core.module.Module
import org.koin.dsl.module

object ContentModule {
    val module: Module = module {
        defineStore()
    }

    private fun Module.defineStore() {
        // The caller must pass the initial state as a parameter, while get() resolves
        // SchedulersProvider from the graph.
        factory { (state: UseBiometrySuggestionState) ->
            ContentStore(
                schedulersProvider = get(),
                initialState = state
            )
        }
    }

}
