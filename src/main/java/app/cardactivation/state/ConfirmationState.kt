/*
 * One-off event type whose only case reports a failed confirmation with its error message.
 */
package app.cardactivation.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmationState : Event {

    data class FailedConfirmation(val error: ErrorMessage) : ConfirmationState()
}
