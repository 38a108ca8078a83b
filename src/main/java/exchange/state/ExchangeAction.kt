package exchange.state

import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.Currency2
import app.payments3.ExchangeCalculation
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.TradeSide
import exchange.WalletWithRates

/**
 * What the exchange screen dispatches (the first group) and what its middleware emits on the way:
 * the pairs loaded, the pair chosen, the rate quoted, the calculation and the payment.
 */
sealed class ExchangeAction : Action {
    data class SourceCurrencySelected(val currency: Currency2) : ExchangeAction()
    data class DestinationCurrencySelected(val currency: Currency2) : ExchangeAction()
    data class SourceAmountChanged(val amount: String) : ExchangeAction()
    data class DestinationAmountChanged(val amount: String) : ExchangeAction()
    object SwapClicked : ExchangeAction()
    object ExchangeClicked : ExchangeAction()
    object RefreshRequested : ExchangeAction()

    /** The pair to quote, or null when none matches. */
    data class PairResolved(val pair: ExchangePair?) : ExchangeAction()

    /** An amount entered on one side of the selected pair. */
    data class Trade(val amount: String, val operation: TradeSide) : ExchangeAction()

    /** The wallet and its exchange pairs. */
    sealed class LoadRates : ExchangeAction() {
        object Started : LoadRates()
        data class Loaded(val rates: WalletWithRates) : LoadRates()
        data class Failed(val error: ErrorMessage) : LoadRates()
    }

    /** The quoted rate of the selected pair, or the error that replaced it. */
    data class RateUpdated(val rate: ExchangeRate?, val error: ErrorMessage?) : ExchangeAction()

    /** The calculation of the entered amount at the quoted rate. */
    sealed class RateFetch : ExchangeAction() {
        object Loading : RateFetch()
        data class Loaded(val calculation: ExchangeCalculation?) : RateFetch()
        data class Failed(val error: ErrorMessage, val operation: TradeSide) : RateFetch()
    }

    /** The exchange itself. */
    sealed class Payment : ExchangeAction() {
        object Submitting : Payment()
        object Completed : Payment()
        data class Failed(val error: ErrorMessage) : Payment()
    }
}
