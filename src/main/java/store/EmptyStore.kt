package store

import app.mvi.Action
import app.mvi.Event
import app.mvi.IdentityReducer
import app.mvi.MviStore
import app.mvi.NavigationCommand
import schedulers.SchedulersProvider
import state.EmptyState

/**
 * Store of a screen without state, actions or middlewares: it always holds [EmptyState].
 */
class EmptyStore(
    schedulersProvider: SchedulersProvider
) : MviStore<EmptyState, Any, Event, Any>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = EmptyState
)
