/*
 * Koin module with three factory definitions, so each request builds a new instance. Both epics
 * get their repository and error handler by type, and the store takes both epics plus a
 * PlaceSearchState that the caller must pass as a parameter.
 */
package app.zaltafen.store

import search.contract.PlaceSearchState
import search.epic.ItemEpic
import search.epic.SearchEpic
import org.koin.core.module.Module
import org.koin.dsl.module

object ZaltaFenModule {
    val module: Module = module {
        factory {
            SearchEpic(
                repository = get(),
                appErrorHandler = get()
            )
        }
        factory {
            ItemEpic(
                repository = get(),
                appErrorHandler = get()
            )
        }
        factory {
            (initialSearchState: PlaceSearchState) ->
            ZaltaFenStore(
                schedulersProvider = get(),
                onInputChangedMiddleware = get(),
                onSelectPredictionMiddleware = get(),
                initialState = initialSearchState
            )
        }
    }
}
