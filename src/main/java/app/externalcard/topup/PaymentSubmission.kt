package app.externalcard.topup

import app.error.ErrorMessage
import app.mvi.Event

/**
 * Sealed class representing events related to payment submission handling.
 */
sealed class PaymentSubmission : Event {
    /**
     * Represents an error that has occurred during the payment submission process.
     *
     * @property uiError The error to display to the user.
     */
    data class PaymentSubmitError(
        val uiError: ErrorMessage,
    ) : PaymentSubmission()
}
