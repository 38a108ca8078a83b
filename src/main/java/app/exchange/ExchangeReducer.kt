/*
 * Folds exchange actions into state. A result stores its payload and marks the result as received.
 * A timeout only sets the received flag and keeps the old result. Contact and retry leave the
 * state untouched.
 */
package app.exchange

import exchangemvi.ExchangeAction
import exchangemvi.ExchangeResultState
import app.mvi.Reducer

class ExchangeReducer : Reducer<ExchangeResultState, ExchangeAction> {
    override fun reduce(action: ExchangeAction, state: ExchangeResultState): ExchangeResultState {
        return when (action) {
            is ExchangeAction.ContactAction,
            ExchangeAction.RetryAction -> state
            is ExchangeAction.ResultAction -> state.copy(updatedResult = action.result, isResultReceived = true)
            is ExchangeAction.TimeoutAction -> state.copy(isResultReceived = true)
        }
    }
}
