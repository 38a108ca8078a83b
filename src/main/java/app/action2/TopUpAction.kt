/*
 * Top-up events, typed as Event rather than Action, each carrying an error message.
 */
package app.action2

import app.error.ErrorMessage
import app.mvi.Event

sealed class TopUpAction : Event {

    data class OnTopUpError(val error: ErrorMessage) : TopUpAction()

    data class OnPhoneResolvingError(val error: ErrorMessage) : TopUpAction()
}
