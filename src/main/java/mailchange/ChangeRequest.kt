/*
 * Wraps an error message as an event in the mail change flow.
 */
package mailchange

import app.error.ErrorMessage
import app.mvi.Event

sealed class ChangeRequest : Event {
    data class ChangeRequestError(val error: ErrorMessage) : ChangeRequest()
}
