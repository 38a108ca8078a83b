/*
 * Holds a single navigation command that carries a payment id hash and its PaymentStatus.
 */
package payment.goal

import app.mvi.NavigationCommand
import app.payment5.PaymentStatus

sealed class PaymentNavigation : NavigationCommand {
    data class GoToPaymentResult(
        val paymentIdHash: String,
        val paymentStatus: PaymentStatus
    ) : PaymentNavigation()
}
