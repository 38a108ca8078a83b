/*
 * Holds the exchange screen's immutable view state: the chosen currencies, wallet, pairs, typed
 * amount text, rate and calculation. It also keeps a progress flag and an error for each
 * operation, and the derived properties below fold these into single values.
 */
package exchange.state

import app.error.ErrorMessage
import app.identification.Wallet
import app.mvi.ViewState
import app.payments3.Currency2
import app.payments3.ExchangeCalculation
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.TradeSide

data class ExchangeState(
    val sourceCurrency: Currency2,
    val destinationCurrency: Currency2?,
    val wallet: Wallet = Wallet.EMPTY,
    val pairs: List<ExchangePair> = emptyList(),
    val selectedPair: ExchangePair? = null,
    val amount: String = "",
    val operation: TradeSide? = null,
    val rate: ExchangeRate? = null,
    val calculation: ExchangeCalculation? = null,
    val exchangeAvailable: Boolean = false,
    val refreshInProgress: Boolean = false,
    val calculationInProgress: Boolean = false,
    val exchangeInProgress: Boolean = false,
    val refreshError: ErrorMessage? = null,
    val getRatesError: ErrorMessage? = null,
    val sellError: ErrorMessage? = null,
    val buyError: ErrorMessage? = null
) : ViewState {

    /**
     * True while any of the refresh, calculation or exchange operations is running, so a single
     * loading indicator covers all three.
     */
    val isLoading: Boolean
        get() = refreshInProgress || calculationInProgress || exchangeInProgress

    /**
     * A refresh error wins over a rates error, and sell and buy errors are not surfaced through
     * this property.
     */
    val error: ErrorMessage?
        get() = refreshError ?: getRatesError
}
