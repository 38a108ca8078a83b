/*
 * Builds an MviStore over EvvoZoState with AppReducer and one middleware. The caller supplies the
 * schedulers provider and the starting state, which pass straight to the base constructor.
 */
package app.store

import b90.Middleware
import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.elmelin.EvvoZoState
import app.mvi.MviStore
import schedulers.SchedulersProvider

class AppStore(
    middleware: Middleware, schedulersProvider: SchedulersProvider,
    initialState: EvvoZoState,
) : MviStore<EvvoZoState, ElmeLinState, app.mvi.Event, ElmeLinEvent>(
        schedulersProvider = schedulersProvider,
        reducer = AppReducer(), middlewares = setOf(middleware), initialState = initialState
    )
