/*
 * Navigation commands for account deletion, here opening a dialog for the chosen reason.
 */
package app.accountdeletion3

import app.mvi.NavigationCommand

sealed class AccountDeletionEffect : NavigationCommand {

    data class OpenReasonSelectedDialog(val reason: String, val isOther: Boolean) : AccountDeletionEffect()
}
