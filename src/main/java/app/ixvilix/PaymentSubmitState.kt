/*
 * Submit outcome events; the only case wraps a UI error message.
 */
package app.ixvilix

import app.error.ErrorMessage
import app.mvi.Event

sealed class PaymentSubmitState : Event {
    data class PaymentSubmitError(val uiError: ErrorMessage): PaymentSubmitState()
}
