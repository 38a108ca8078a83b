/*
 * Reducer for the notification request screen that ignores each action and returns the given state
 * unchanged.
 */
package screen

import app.mvi.Reducer
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction

internal object IdentityReducer : Reducer<RequestNotificationsState, ScreenAction> {

    override fun reduce(
        action: ScreenAction,
        state: RequestNotificationsState
    ): RequestNotificationsState {
        return state
    }

}
