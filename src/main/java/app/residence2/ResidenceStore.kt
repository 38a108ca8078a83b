/*
 * Builds a store for SomethingWentWrongState with IdentityReducer and no middlewares, typed to
 * accept any action and effect.
 */
package app.residence2

import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider
import error.SomethingWentWrongState

class ResidenceStore(
    schedulersProvider: SchedulersProvider,
    initialState: SomethingWentWrongState
) : MviStore<SomethingWentWrongState, Any, app.mvi.Event, Any>(
    schedulersProvider,
    IdentityReducer(),
    emptySet(),
    initialState
)
