/*
 * Assembles the exchange MVI store from ExchangeReducer, a single ExchangeMiddleware and the given
 * initial state, with scheduling taken from the supplied SchedulersProvider.
 */
package trade

import app.mvi.MviStore
import schedulers.SchedulersProvider
import exchange.ExchangeMiddleware
import exchange.state.ExchangeAction
import exchange.state.ExchangeAction2
import exchange.state.ExchangeEvent
import exchange.state.ExchangeState

/**
 * Each store instance creates its own ExchangeReducer.
 */
internal class ExchangeStore(
        schedulersProvider: SchedulersProvider,
        exchangeMiddleware: ExchangeMiddleware,
        initialState: ExchangeState
) : MviStore<ExchangeState, ExchangeAction, ExchangeEvent, ExchangeAction2>(
        schedulersProvider = schedulersProvider,
        reducer = ExchangeReducer(),
        middlewares = setOf(
                exchangeMiddleware
        ),
        initialState = initialState
)
