/*
 * Profile screen state whose flags derive from itemsError and itemsInProgress. isRefreshing and
 * itemsInProgress default to each other, so an implementation overrides at least one of them.
 */
package app.profile.state

import app.error.ErrorMessage
import app.profile.settings.ProfileItem
import app.mvi.ViewState

interface ProfileRootState : ViewState {
    val isLoading: Boolean
        get() = isRefreshing || isFailed

    val isFailed: Boolean
        get() = itemsError != null

    val isRefreshing: Boolean
        get() = itemsInProgress

    val error: ErrorMessage?
        get() = itemsError

    val itemsError: ErrorMessage?

    val items: List<ProfileItem>

    val itemsInProgress: Boolean
        get() = isRefreshing

    val signOutInProgress: Boolean
        get() = false
}
