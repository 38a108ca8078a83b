/*
 * Builds a generic MviStore over TordaNiaState, Action2, CloseState and GoalState from the
 * exchange reducer and one TordaNiaMiddleware, starting from the supplied initial state.
 */
package exchange.store

import app.tordania.TordaNiaMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.state3.Action2
import app.state3.CloseState
import app.state3.TordaNiaState
import app.state3.GoalState

class ExchangeStore(
    schedulersProvider: SchedulersProvider,
    reducer: ExchangeReducer,
    middleware: TordaNiaMiddleware,
    initialState: TordaNiaState
) : MviStore<TordaNiaState, Action2, CloseState, GoalState>(
    schedulersProvider = schedulersProvider,
    reducer = reducer,
    middlewares = setOf(middleware),
    initialState = initialState
)
