/*
 * One-off navigation effects: open login with an optional serialized next action, or open
 * permission settings.
 */
package app.permissions.contract

import app.mvi.NavigationCommand

internal sealed class ScreenEffect : NavigationCommand {
    data class NavigateToLoginEffect(
        val serializedNextAction: String?,
    ) : ScreenEffect()

    data object GoToPermissionsSettingsEffect : ScreenEffect()
}
