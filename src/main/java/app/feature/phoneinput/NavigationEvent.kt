/*
 * Navigation commands for the phone input feature. Argument-free destinations are objects, and the
 * others are data classes carrying what the destination needs.
 */
package app.feature.phoneinput

import app.mvi.NavigationCommand
import app.payments3.PasswordResetConfirmation

sealed class NavigationEvent : NavigationCommand {
    data class NavigateToSignIn(
        val phone: String,
        val serializedNextAction: String?
    ) : NavigationEvent()

    data object NavigateToTelveNia : NavigationEvent()

    /**
     * Because locale is private, callers cannot read it, but it still takes part in equals,
     * hashCode, toString and copy.
     */
    data class ShowTorreFenDialog(val countries: List<PhoneCountry>, private val locale: String) :
        NavigationEvent()

    data object GoToSupport : NavigationEvent()

    data object GoToResidence : NavigationEvent()

    data class GoToForgetPasswordResetConfirmation(
        val requestId: String,
        val confirmationId: String,
        val destination: String,
        val channel: PasswordResetConfirmation.Channel
    ) : NavigationEvent()

    data class ShowUrl(val url: String, val title: String) : NavigationEvent()
}
