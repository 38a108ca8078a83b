package exchangemvi

import app.mvi.ViewState
import app.payments3.ExchangeResult

/**
 * The exchange as submitted, and the refreshed result once it arrives. isResultReceived is set by
 * the refreshed result or by the wait timing out.
 */
data class ExchangeResultState(
    val initialResult: ExchangeResult,
    val updatedResult: ExchangeResult? = null,
    val isResultReceived: Boolean = false,
) : ViewState {
    fun paymentId(): String = initialResult.paymentId
}
