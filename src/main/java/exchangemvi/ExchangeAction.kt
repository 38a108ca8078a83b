package exchangemvi

import app.mvi.Action
import app.payments3.ExchangeResult

sealed class ExchangeAction : Action {
    /** The user asks for support. */
    object ContactAction : ExchangeAction()

    /** The user closes the result. */
    object RetryAction : ExchangeAction()

    /** The refreshed result of the exchange. */
    data class ResultAction(val result: ExchangeResult) : ExchangeAction()

    /** No refreshed result came in time. */
    object TimeoutAction : ExchangeAction()
}
