/*
 * Payment error events for a failed precalculation or submit, each wrapping an ErrorMessage.
 */
package payment.goal

import app.error.ErrorMessage
import app.mvi.Event

sealed class PaymentError : Event {
    data class PrecalculatePaymentError(val error: ErrorMessage) : PaymentError()
    data class SubmitPaymentError(val error: ErrorMessage) : PaymentError()
}
