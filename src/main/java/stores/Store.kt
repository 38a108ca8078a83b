package stores

import app.mvi.MviStore
import app.mvi.Reducer
import schedulers.SchedulersProvider
import states.AdditionalActionsState

/**
 * The store of the generated QR code's additional actions sheet. The sheet only reads the state
 * (the saved file's URI): no action changes it and no middleware runs.
 */
class Store(
    schedulersProvider: SchedulersProvider,
    initialState: AdditionalActionsState,
) : MviStore<AdditionalActionsState, Any, app.mvi.Event, Any>(
    schedulersProvider = schedulersProvider,
    reducer = object : Reducer<AdditionalActionsState, Any> {
        override fun reduce(action: Any, state: AdditionalActionsState) = state
    },
    middlewares = emptySet(),
    initialState = initialState,
)
