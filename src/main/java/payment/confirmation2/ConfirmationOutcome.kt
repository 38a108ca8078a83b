/*
 * One-off events reporting that confirming or resending the code failed, each carrying an
 * ErrorMessage.
 */
package payment.confirmation2

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmationOutcome : Event {
    data class ConfirmCodeFailed(val error: ErrorMessage) : ConfirmationOutcome()
    data class ResentCodeFailed(val error: ErrorMessage) : ConfirmationOutcome()
}
