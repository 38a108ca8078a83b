/*
 * Declares the exchange screen's store as a plain MviStore with no behaviour of its own. The
 * schedulers, the reducer and the starting state pass straight through. The exchange and timeout
 * epics together form its middleware set.
 */
package app.exchange

import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import app.mvi.MviStore
import schedulers.SchedulersProvider
import exchange2.ExchangeEpic
import exchange2.TimeoutEpic

class ExchangeStore(
    schedulersProvider: SchedulersProvider,
    middleware: ExchangeEpic,
    timeoutMiddleware: TimeoutEpic,
    exchangeResultReducer: ExchangeReducer,
    initialState: ExchangeResultState
) : MviStore<ExchangeResultState, ExchangeAction, app.mvi.Event, ExchangeEvent>(
    schedulersProvider,
    exchangeResultReducer,
    setOf(middleware, timeoutMiddleware),
    initialState
)
