/*
 * Holds the exchange result screen's navigation commands: dashboard or support chat.
 */
package exchangemvi

import app.mvi.NavigationCommand

sealed class ExchangeEvent : NavigationCommand {
    object ToDashboard : ExchangeEvent()
    object ToChat : ExchangeEvent()
}
