package app.permissions.contract

import app.mvi.Action

/**
 * Actions the permissions screen sends for viewing, granting, declining and navigation.
 */
internal sealed interface ScreenAction : Action {
    data object OnScreenViewed : ScreenAction
    data object OnPermissionDeclined : ScreenAction

    data object NavigateToDashboard : ScreenAction
    data object OnGoToSettings : ScreenAction
    data object OnPermissionGranted : ScreenAction
}
