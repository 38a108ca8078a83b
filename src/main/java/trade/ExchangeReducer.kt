/*
 * Pure reducer for the exchange screen. reduce routes each action to a state copy and delegates
 * rate-loading, rate-fetch and payment actions to sub-reducers. User-input actions, such as
 * currency selection, amount changes, swap, exchange and refresh, return the state unchanged. Each
 * sub-reducer finishes with withDerivedFlags, which recomputes exchangeAvailable from calculation
 * and isLoading.
 */
package trade

import app.identification.Wallet
import app.mvi.Reducer
import app.payments3.TradeSide
import exchange.state.ExchangeAction
import exchange.state.ExchangeState

internal class ExchangeReducer : Reducer<ExchangeState, ExchangeAction> {

    /**
     * A failed load resets wallet to Wallet.EMPTY and pairs to an empty list. A successful load
     * also clears refreshError.
     */
    private fun reduceLoadAction(action: ExchangeAction.LoadRates, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.LoadRates.Started -> copy(
                    refreshInProgress = true
            )
            is ExchangeAction.LoadRates.Failed -> copy(
                    wallet = Wallet.EMPTY,
                    pairs = emptyList(),
                    refreshInProgress = false,
                    refreshError = action.error
            )
            is ExchangeAction.LoadRates.Loaded -> copy(
                    wallet = action.rates.wallet,
                    pairs = action.rates.pairs,
                    refreshInProgress = false,
                    refreshError = null
            )
        }
    }.withDerivedFlags()

    /**
     * Failed stores the error only on the side named by the operation: SELL sets sellError and
     * leaves buyError null. It also drops the calculation, which makes exchangeAvailable false.
     */
    private fun reduceOrderAction(action: ExchangeAction.RateFetch, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.RateFetch.Loading -> copy(calculationInProgress = true)
            is ExchangeAction.RateFetch.Failed -> copy(
                    calculationInProgress = false,
                    sellError = if (action.operation == TradeSide.SELL) action.error else null,
                    buyError = if (action.operation == TradeSide.BUY) action.error else null,
                    calculation = null
            )
            is ExchangeAction.RateFetch.Loaded -> copy(
                    calculationInProgress = false,
                    sellError = null, buyError = null,
                    calculation = action.calculation
            )
        }
    }.withDerivedFlags()

    /**
     * Every Payment outcome only toggles exchangeInProgress; completed and failed payments are
     * handled the same way here.
     */
    private fun reduceAlertAction(action: ExchangeAction.Payment, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.Payment.Submitting -> copy(exchangeInProgress = true)
            is ExchangeAction.Payment.Completed -> copy(exchangeInProgress = false)
            is ExchangeAction.Payment.Failed -> copy(exchangeInProgress = false)
        }
    }.withDerivedFlags()

    override fun reduce(action: ExchangeAction, state: ExchangeState): ExchangeState {
        // Branches that copy state directly skip withDerivedFlags, so exchangeAvailable keeps its
        // last computed value until a sub-reducer runs.
        return when (action) {
            is ExchangeAction.SourceCurrencySelected,
            is ExchangeAction.DestinationCurrencySelected,
            is ExchangeAction.SourceAmountChanged,
            is ExchangeAction.DestinationAmountChanged,
            ExchangeAction.SwapClicked,
            ExchangeAction.ExchangeClicked,
            ExchangeAction.RefreshRequested -> state
            is ExchangeAction.PairResolved -> state.copy(
                    selectedPair = action.pair
            )
            is ExchangeAction.Trade -> state.copy(
                    amount = action.amount, operation = action.operation
            )
            is ExchangeAction.RateUpdated -> state.copy(
                    rate = action.rate, getRatesError = action.error
            )
            is ExchangeAction.LoadRates -> reduceLoadAction(action, state)
            is ExchangeAction.RateFetch -> reduceOrderAction(action, state)
            is ExchangeAction.Payment -> reduceAlertAction(action, state)
        }
    }

    /**
     * Example: a present calculation with isLoading false gives true; a null calculation gives
     * false whatever isLoading is.
     */
    private fun ExchangeState.withDerivedFlags() = copy(
            exchangeAvailable = calculation != null && !isLoading
    )
}
