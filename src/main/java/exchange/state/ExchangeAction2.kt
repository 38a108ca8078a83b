/*
 * Defines the one navigation command, which opens the result screen with an ExchangeResult.
 */
package exchange.state

import app.mvi.NavigationCommand
import app.payments3.ExchangeResult

sealed class ExchangeAction2 : NavigationCommand {
    data class NavigateToResultScreen(val result: ExchangeResult) : ExchangeAction2()
}
