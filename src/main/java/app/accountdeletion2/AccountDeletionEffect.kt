/*
 * One navigation command, carrying address, subject and body to open an email.
 */
package app.accountdeletion2

import app.mvi.NavigationCommand

sealed class AccountDeletionEffect : NavigationCommand {
    data class OpenEmail(val email: String, val subject: String, val body: String) : AccountDeletionEffect()
}
