/*
 * Navigation commands for this flow: two forward targets that each carry the wallet id and auth
 * token, and a plain back command.
 */
package newpassword.state

import app.mvi.NavigationCommand

sealed class NavigationAction : NavigationCommand {

    data class NavigateToSetupPasscode(
        val walletId: String,
        val authToken: String
    ) : NavigationAction()

    data class NavigateToSetIndent(
        val walletId: String,
        val authToken: String
    ) : NavigationAction()

    object NavigateBack : NavigationAction()
}
