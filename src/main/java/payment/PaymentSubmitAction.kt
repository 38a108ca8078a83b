/*
 * One-off event that carries the UI message for a failed payment submission.
 */
package payment

import app.error.ErrorMessage
import app.mvi.Event

sealed class PaymentSubmitAction : Event {
    data class PaymentSubmitError(val uiError: ErrorMessage) : PaymentSubmitAction()
}
