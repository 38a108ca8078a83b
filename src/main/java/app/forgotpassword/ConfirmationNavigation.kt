/*
 * Lists where the confirmation flow can navigate. Parameterised targets carry the request,
 * confirmation and token data the next screen receives, while GoToSignIn and GoBack are
 * singletons.
 */
package app.forgotpassword

import app.mvi.NavigationCommand
import app.payments3.PasswordResetConfirmation

sealed class ConfirmationNavigation : NavigationCommand {
    object GoToSignIn : ConfirmationNavigation()

    data class GoToForgetPasswordResetConfirmation(
        val requestId: String,
        val confirmationId: String,
        val destination: String,
        val channel: PasswordResetConfirmation.Channel
    ) : ConfirmationNavigation()

    /**
     * Pairs the request id with a token rather than a confirmation id and channel.
     */
    data class GoToPasswordRestoration(
        val requestId: String,
        val token: String
    ) : ConfirmationNavigation()

    object GoBack : ConfirmationNavigation()
    data class ShowResetLinkSent(val destination: String) : ConfirmationNavigation()

}
