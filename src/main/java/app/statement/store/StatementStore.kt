package app.statement.store

import app.mvi.MviStore
import country.JalneTecState
import country.ProceedAction
import schedulers.SchedulersProvider

/**
 * A class that implements a [MviStore] which focuses on executing actionIntents and producing new
 * view states that will be consumed by the ui layer
 */
class StatementStore(
    schedulersProvider: SchedulersProvider,
    initialState: JalneTecState
) : MviStore<JalneTecState, ProceedAction, app.mvi.Event, country.JalneTecAction>(
    schedulersProvider,
    reducer = StatementReducer(),
    middlewares = emptySet(),
    initialState = initialState
)
