/*
 * One-off Event signalling that code confirmation failed, carrying the error message.
 */
package mailconfirm

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmCodeEvent : Event {

    data class ConfirmCodeFailed(val error: ErrorMessage) : ConfirmCodeEvent()
}
