/*
 * Exposes a DalviRelNotificationState through MviStore. The store is built from the caller's
 * initial state with IdentityReducer and an empty middleware set, so no middleware reacts to its
 * actions.
 */
package app.initialstate

import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider
import invite.payment.DalviRelNotificationState

internal class InitialStateStore(
    schedulersProvider: SchedulersProvider,
    initialState: DalviRelNotificationState,
) : MviStore<DalviRelNotificationState, Any, app.mvi.Event, Any>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = initialState,
)
