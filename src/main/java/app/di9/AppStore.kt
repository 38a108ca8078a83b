/*
 * Builds an MviStore over PermissionRationaleState from a caller-supplied initial state and
 * schedulers, passing IdentityReducer and an empty set as the remaining constructor arguments.
 */
package app.di9

import app.mvi.IdentityReducer
import app.mvi.MviStore
import permission.PermissionRationaleState
import schedulers.SchedulersProvider

internal class AppStore(initialState: PermissionRationaleState, schedulersProvider: SchedulersProvider) :
        MviStore<PermissionRationaleState, Any, app.mvi.Event, Any>(
                schedulersProvider,
                IdentityReducer(),
                setOf(),
                initialState
        )
