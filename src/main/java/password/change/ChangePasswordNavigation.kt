/*
 * Navigation commands: back with the current password, or forward with the confirmation details.
 */
package password.change

import app.payments3.PasswordResetConfirmation

sealed class ChangePasswordNavigation: NavigationEvent {
    data class NavigateBack(val currentPassword: String) : ChangePasswordNavigation()

    /**
     * Carries request and confirmation ids, a destination string and the confirmation channel.
     */
    data class NavigateToNext(
        val requestId: String,
        val confirmationId: String,
        val destination: String,
        val channel: PasswordResetConfirmation.Channel,
    ) : ChangePasswordNavigation()
}
