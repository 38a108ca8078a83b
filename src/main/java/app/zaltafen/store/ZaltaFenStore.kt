package app.zaltafen.store

import app.mvi.MviStore
import schedulers.SchedulersProvider
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState
import search.epic.ItemEpic
import search.epic.SearchEpic

/**
 * Effects are typed as MapAction and navigation as Any. The same SearchEpic and ItemEpic types are
 * bound in ZaltaFenModule.
 */
class ZaltaFenStore(
    schedulersProvider: SchedulersProvider,
    initialState: PlaceSearchState,
    onInputChangedMiddleware: SearchEpic,
    onSelectPredictionMiddleware: ItemEpic
) : MviStore<PlaceSearchState, PlaceSearchAction, MapAction, Any>(
    schedulersProvider = schedulersProvider,
    reducer = ZaltaFenReducer,
    middlewares = setOf(onInputChangedMiddleware, onSelectPredictionMiddleware),
    initialState = initialState)
