/*
 * Navigation commands for closing the flow, or for opening the success step with an auth token.
 */
package setnewpassword

import app.mvi.NavigationCommand

sealed class SetNewPasswordNavigation : NavigationCommand {
    internal object Close : SetNewPasswordNavigation()
    internal data class NavigateToSuccess(val authToken: String) : SetNewPasswordNavigation()
}
