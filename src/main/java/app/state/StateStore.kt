/*
 * Binds MviStore to CalleLioFaqState using IdentityReducer and an empty set, starting from the
 * caller's initial state.
 */
package app.state

import app.invite.faq.CalleLioFaqState
import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider

class StateStore(
    schedulersProvider: SchedulersProvider,
    initialState: CalleLioFaqState
) : MviStore<CalleLioFaqState, Any, app.mvi.Event, Any>(
    schedulersProvider,
    IdentityReducer(),
    emptySet(),
    initialState
)
