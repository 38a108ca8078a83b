package trade

import app.identification.Wallet
import app.mvi.Reducer
import app.payments3.TradeSide
import exchange.state.ExchangeAction
import exchange.state.ExchangeState

internal class ExchangeReducer : Reducer<ExchangeState, ExchangeAction> {

    /**
     * Failed clears wallet and pairs, so data from an earlier load is not shown beside the error.
     */
    private fun reduceLoadAction(action: ExchangeAction.LoadAction<*>, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.LoadAction.Started -> copy(
                    refreshInProgress = true
            )
            is ExchangeAction.LoadAction.Failed -> copy(
                    wallet = Wallet.empty(),
                    pairs = emptyList(),
                    refreshInProgress = false,
                    refreshError = action.error
            )
            is ExchangeAction.LoadAction.Loaded -> copy(
                    wallet = action.data.wallet,
                    pairs = action.data.pairs,
                    refreshInProgress = false,
                    refreshError = null
            )
        }
    }.withDerivedFlags()

    /**
     * Rejected sets only the error for its side and clears the other side and the general error;
     * Error does the reverse.
     */
    private fun reduceOrderAction(action: ExchangeAction.OrderAction, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.OrderAction.Calculating -> copy(calculationInProgress = true)
            is ExchangeAction.OrderAction.Rejected -> copy(
                    calculationInProgress = false,
                    sellError = if (action.side == TradeSide.SELL) action.error else null,
                    buyError = if (action.side == TradeSide.BUY) action.error else null,
                    error = null
            )
            is ExchangeAction.OrderAction.Error -> copy(
                    calculationInProgress = false,
                    sellError = null, buyError = null,
                    error = action.error
            )
        }
    }.withDerivedFlags()

    /**
     * Hide and Dismiss both end the exchange in progress.
     */
    private fun reduceAlertAction(action: ExchangeAction.AlertAction, state: ExchangeState) = state.run {
        when (action) {
            is ExchangeAction.AlertAction.Show -> copy(exchangeInProgress = true)
            is ExchangeAction.AlertAction.Hide -> copy(exchangeInProgress = false)
            is ExchangeAction.AlertAction.Dismiss -> copy(exchangeInProgress = false)
        }
    }.withDerivedFlags()

    /**
     * These actions leave the state as it is. SelectPair, SetAmount and SetRates skip
     * withDerivedFlags, so exchangeAvailable keeps its previous value until a load, order or alert
     * action arrives.
     */
    override fun reduce(action: ExchangeAction, state: ExchangeState): ExchangeState {
        return when (action) {
            is ExchangeAction.Refresh,
            is ExchangeAction.Close,
            is ExchangeAction.Start,
            is ExchangeAction.Reset,
            is ExchangeAction.Cancel,
            is ExchangeAction.Retry,
            is ExchangeAction.Noop -> state
            is ExchangeAction.SelectPair -> state.copy(
                    selectedPair = action.pair
            )
            is ExchangeAction.SetAmount -> state.copy(
                    amount = action.amount, operation = action.operation
            )
            is ExchangeAction.SetRates -> state.copy(
                    rates = action.rates, ratesError = action.error
            )
            is ExchangeAction.LoadAction<*> -> reduceLoadAction(action, state)
            is ExchangeAction.OrderAction -> reduceOrderAction(action, state)
            is ExchangeAction.AlertAction -> reduceAlertAction(action, state)
        }
    }

    /**
     * True only when a calculation exists and the state is not loading; recomputed after every
     * load, order and alert action.
     */
    private fun ExchangeState.withDerivedFlags() = copy(
            exchangeAvailable = calculation != null && !isLoading
    )
}
