/*
 * Holds the exchange store's single one-off event, which carries an error message to show.
 */
package exchange.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class ExchangeEvent : Event {
    data class ShowError(val error: ErrorMessage) : ExchangeEvent()
}
