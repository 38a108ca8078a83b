package app.externalcard.topup

import app.payment5.PaymentStatus
import app.mvi.NavigationCommand

/**
 * Represents the different navigation actions that can be triggered from the Top Up screen.
 */
internal sealed class Navigation : NavigationCommand {
    /**
     * Navigates to the Payment Result screen.
     *
     * @property status The status of the payment.
     */
    data class GoToPaymentResult(
        val paymentIdHash: String,
        val status: PaymentStatus,
    ) : Navigation()
}
