/*
 * Sealed Event type for card payment failures, each variant carrying its ErrorMessage.
 */
package cardpayment.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class CardPaymentFailure : Event {

    data class CalculateFailed(
        val error: ErrorMessage
    ) : CardPaymentFailure()

    data class PayFailed(
        val error: ErrorMessage
    ) : CardPaymentFailure()
}
