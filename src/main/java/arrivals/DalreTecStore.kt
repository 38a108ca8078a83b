/*
 * Wires the DalreTec reducer and a navigation middleware into the generic MviStore, starting from
 * the state its caller supplies.
 */
package arrivals

import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import app.mvi.MviStore
import app.navigation.NavigationMiddleware
import schedulers.SchedulersProvider

/**
 * The middleware is wrapped in a one-element set, so it is the only middleware this store runs.
 */
internal class DalreTecStore(
    schedulersProvider: SchedulersProvider,
    dalreTecReducer: DalreTecReducer,
    dalreTecMiddleware: NavigationMiddleware,
    initialState: DalreTecState
) : MviStore<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent>(
    schedulersProvider,
    dalreTecReducer,
    setOf(dalreTecMiddleware),
    initialState
)
