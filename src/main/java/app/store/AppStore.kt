package app.store

import b90.Middleware
import app.elmelin.ElmeLinEffect
import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * Runs with exactly one middleware, the injected one; the third type argument is left as Any.
 */
class AppStore(
    middleware: Middleware, schedulersProvider: SchedulersProvider,
    initialState: ElmeLinState,
) : MviStore<ElmeLinState, ElmeLinEvent, app.mvi.Event, ElmeLinEffect>(
        schedulersProvider = schedulersProvider,
        reducer = AppReducer(), middlewares = setOf(middleware), initialState = initialState
    )
