/*
 * Closed set of navigation commands; only the payment-result target carries a value, a hash
 * string.
 */
package app.action2

import app.mvi.NavigationCommand

sealed class NavigationAction : NavigationCommand {

    object Back : NavigationAction()

    object Close : NavigationAction()

    object Dismiss : NavigationAction()

    data class GoToPaymentResult(val paymentIdHash: String) : NavigationAction()
}
