/*
 * Closed set of navigation commands for the payment flow; only GoToPaymentResult carries data, a
 * payment id hash.
 */
package app.transfer.state2

import app.mvi.NavigationCommand

sealed class PaymentNavigation : NavigationCommand {
    object Dismiss : PaymentNavigation()

    object Confirm : PaymentNavigation()

    object Cancel : PaymentNavigation()

    data class GoToPaymentResult(val paymentIdHash: String) : PaymentNavigation()
}
