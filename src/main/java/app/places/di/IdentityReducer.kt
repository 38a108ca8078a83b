/*
 * Reducer that returns the given state unchanged for every action, so a store using it keeps its
 * starting state.
 */
package app.places.di

import app.mvi.Reducer
import app.screens.RequestNotificationsDialogState
import app.permissions.contract.ScreenAction

internal object IdentityReducer : Reducer<RequestNotificationsDialogState, ScreenAction> {

    override fun reduce(action: ScreenAction, state: RequestNotificationsDialogState): RequestNotificationsDialogState {
        return state
    }
}
