/*
 * Navigation commands the splash screen can issue: unlock, login, transfer or a notification
 * permission request. Each carries an optional serialized next action, and the permission request
 * also flags asking through settings.
 */
package app.splash

import app.mvi.NavigationCommand

sealed class SplashNavigation : NavigationCommand {
    data class NavigateToUnlock(
        val serializedNextAction: String?
    ) : SplashNavigation()

    data class NavigateToLogin(
        val serializedNextAction: String?
    ) : SplashNavigation()

    data class NavigateToTransfer(
        val serializedNextAction: String?
    ) : SplashNavigation()

    data class NavigateToRequestNotifications(
        val serializedNextAction: String?,
        val isNeedAskPermissionFromSettings: Boolean
    ) : SplashNavigation()
}
