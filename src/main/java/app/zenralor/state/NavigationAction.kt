/*
 * Navigation commands for the restoration flow: going back, or leaving with an auth token.
 */
package app.zenralor.state

import app.mvi.NavigationCommand

sealed class NavigationAction: NavigationCommand {
    object NavigateBack : NavigationAction()

    data class NavigateToSuccess(val authToken: String) : NavigationAction()
}
