/*
 * View state for the notifications request dialog, holding only a screen type.
 */
package app.screens

import app.mvi.ViewState
import screen.ScreenType

data class RequestNotificationsDialogState(
    val screenName: ScreenType
) : ViewState
