/*
 * Defines one close event, which carries an error message.
 */
package app.state3

import app.error.ErrorMessage
import app.mvi.Event

sealed class CloseState : Event {

    data class CloseError(val error: ErrorMessage) : CloseState()
}
