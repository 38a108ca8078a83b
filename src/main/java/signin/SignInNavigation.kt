/*
 * Navigation commands leaving the sign-in screen: two password-reset confirmation routes,
 * confirmation after sign-in, support, and home.
 */
package signin

import app.payments3.PasswordResetConfirmation
import app.mvi.NavigationCommand

sealed class SignInNavigation : NavigationCommand {
    /**
     * The expired-password route carries a reset token and phone number, while the forgot-password
     * route below carries a destination and channel instead.
     */
    data class GoToExpiredPasswordResetConfirmation(
        val phone: String,
        val requestId: String,
        val confirmationId: String,
        val passwordResetToken: String
    ) : SignInNavigation()

    data class GoToForgetPasswordResetConfirmation(
        val requestId: String,
        val confirmationId: String,
        val destination: String,
        val channel: PasswordResetConfirmation.Channel
    ) : SignInNavigation()

    /**
     * serializedNextAction stays nullable, matching SignInData, so an absent follow-up action
     * passes through unchanged.
     */
    data class GoToConfirmation(
        val phoneNumber: String,
        val password: String,
        val walletId: String,
        val tempJwtToken: String,
        val serializedNextAction: String?
    ) : SignInNavigation()

    object GoToSupport : SignInNavigation()
    object GoToHome : SignInNavigation()
}
