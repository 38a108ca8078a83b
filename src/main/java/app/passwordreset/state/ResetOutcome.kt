/*
 * One-off events that end a reset: dismissal, or failure carrying an ErrorMessage.
 */
package app.passwordreset.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class ResetOutcome : Event {
    object ResetDismissed : ResetOutcome()
    data class ResetFailed(val error: ErrorMessage) : ResetOutcome()
}
