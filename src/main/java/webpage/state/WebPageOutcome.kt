/*
 * A one-off event that carries an ErrorMessage to show.
 */
package webpage.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class WebPageOutcome : Event {
    data class ErrorReceived(val error: ErrorMessage) : WebPageOutcome()
}
