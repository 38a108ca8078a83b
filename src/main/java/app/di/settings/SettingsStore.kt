/*
 * Defines a store for GaltaLiaState that has no middlewares, uses IdentityReducer, and takes Any
 * as its action and navigation types.
 */
package app.di.settings

import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider
import settings.GaltaLiaState

class SettingsStore(
    initialState: GaltaLiaState,
    schedulersProvider: SchedulersProvider
) : MviStore<GaltaLiaState, Any, app.mvi.Event, Any>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = initialState
)
