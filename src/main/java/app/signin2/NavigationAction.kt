/*
 * Navigation commands: open a mail address, go back to phone check, or continue to pass-code
 * registration or identification with a wallet id and token. Every command except MailTo carries
 * an optional serializedNextAction.
 */
package app.signin2

import app.mvi.NavigationCommand

sealed class NavigationAction : NavigationCommand {
    data class MailTo(val mail: String) : NavigationAction()

    data class BackToPhoneCheck(
        val serializedNextAction: String?
    ) : NavigationAction()

    data class GoToRegisterPassCode(
        val walletId: String,
        val restApiToken: String,
        val serializedNextAction: String?
    ) : NavigationAction()

    data class GoToIdentification(
        val walletId: String,
        val restApiToken: String,
        val serializedNextAction: String?
    ) : NavigationAction()
}
