/*
 * Applies profile actions to the older profile state. ItemsUpdate replaces items, itemsError and
 * itemsInProgress with the action's values, and each Outcome case sets only signOutInProgress.
 */
package profile

import app.mvi.Reducer
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateOld

class ProfileStateReducer : Reducer<ProfileRootStateOld, ProfileRootAction> {

    /**
     * Any action not listed returns the given state instance untouched.
     */
    override fun reduce(
        action: ProfileRootAction,
        state: ProfileRootStateOld
    ): ProfileRootStateOld = when (action) {
        is ProfileRootAction.ItemsUpdate ->
            state.copy(
                items = action.items,
                itemsError = action.itemsError,
                itemsInProgress = action.itemsInProgress
            )
        is ProfileRootAction.Outcome.Success ->
            state.copy(signOutInProgress = false)
        is ProfileRootAction.Outcome.Failure ->
            state.copy(signOutInProgress = true)
        is ProfileRootAction.Outcome.Pending ->
            state.copy(signOutInProgress = false)
        else -> state
    }
}
