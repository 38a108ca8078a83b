/*
 * Navigation effect that leaves the welcome screen for login and forwards any pending serialized
 * action.
 */
package welcome

import app.mvi.NavigationCommand

sealed class WelcomeEffect: NavigationCommand{
    data class NavigateToLogin(
        val serializedNextAction: String?,
    ): WelcomeEffect()
}
