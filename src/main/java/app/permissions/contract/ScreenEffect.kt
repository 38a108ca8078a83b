package app.permissions.contract

import app.mvi.NavigationCommand

internal sealed class ScreenEffect : NavigationCommand {
    /**
     * Passes the pending next action to login still serialized. It may be null.
     */
    data class NavigateToLogin(
        val serializedNextAction: String?,
    ) : ScreenEffect()

    data object GoToPermissionsSettings : ScreenEffect()
}
