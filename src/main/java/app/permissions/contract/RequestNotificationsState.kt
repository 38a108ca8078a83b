/*
 * Immutable view state carrying an optional serialized next action, the screen type and a
 * prior-decline flag.
 */
package app.permissions.contract

import app.mvi.ViewState
import screen.ScreenType

internal data class RequestNotificationsState(
    val serializedNextAction: String?,
    val screenName: ScreenType,
    val isPreviouslyTotallyDeclined: Boolean,
): ViewState
