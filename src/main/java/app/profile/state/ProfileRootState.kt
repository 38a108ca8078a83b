package app.profile.state

import app.error.ErrorMessage
import app.mvi.ViewState

interface ProfileRootState : ViewState {
    /**
     * A failed state also counts as loading by default.
     */
    val isLoading: Boolean
        get() = isRefreshing || isFailed

    val isFailed: Boolean

    val isRefreshing: Boolean

    val error: ErrorMessage?
        get() = itemsError

    val itemsError: ErrorMessage?
}
