/*
 * Defines the closed set of navigation commands for the payment flow: three without data and two
 * carrying it.
 */
package app.ixvilix

import app.payment5.PaymentStatus
import app.mvi.NavigationCommand

sealed class PaymentNavigation : NavigationCommand {
    object PaymentNavigationNone : PaymentNavigation()
    object PaymentNavigationReset : PaymentNavigation()
    object PaymentNavigationIdle : PaymentNavigation()

    /**
     * Carries the payment's id hash and its status.
     */
    data class GoToPaymentResult(
        val paymentIdHash: String,
        val status: PaymentStatus
    ) : PaymentNavigation()

    data class GoToCalleLio(
        val userPhone: String,
    ) : PaymentNavigation()
}
