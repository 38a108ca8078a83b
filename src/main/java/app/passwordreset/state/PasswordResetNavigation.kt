/*
 * Navigation commands for the password reset flow: opening the confirmation step with its
 * identifiers and channel, or leaving it by dismissal or back.
 */
package app.passwordreset.state

import app.payments3.PasswordResetConfirmation
import app.mvi.NavigationCommand

sealed class PasswordResetNavigation : NavigationCommand {
    data class GoToPasswordResetConfirmation(
        val requestId: String,
        val confirmationId: String,
        val destination: String,
        val channel: PasswordResetConfirmation.Channel
    ) : PasswordResetNavigation()
    object ConfirmationDismissed : PasswordResetNavigation()
    object ConfirmationBack : PasswordResetNavigation()
}
