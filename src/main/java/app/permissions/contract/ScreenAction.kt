/*
 * Closed set of parameterless screen actions; because it is sealed, a when over them must cover
 * all five.
 */
package app.permissions.contract

import app.mvi.Action

internal sealed interface ScreenAction : Action {
    data object OnScreenViewedAction : ScreenAction
    data object OnPermissionDeclinedAction : ScreenAction

    data object NavigateToDashboardAction : ScreenAction
    data object OnGoToSettingsAction : ScreenAction
    data object OnPermissionGrantedAction : ScreenAction
}
