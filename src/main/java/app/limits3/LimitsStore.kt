/*
 * Binds LimitsReducer and LimitsTransformer, its only middleware, into an MviStore that is driven
 * by UpdateState actions and starts from the state it is given.
 */
package app.limits3

import app.billing.Event
import app.billing.LimitsState
import app.billing.UpdateState
import app.limits4.LimitsTransformer
import app.mvi.MviStore
import schedulers.SchedulersProvider

internal class LimitsStore(
    schedulersProvider: SchedulersProvider,
    limitsMiddleware: LimitsTransformer,
    initialState: LimitsState
) : MviStore<LimitsState, UpdateState, app.mvi.Event, Event>(
    schedulersProvider = schedulersProvider,
    reducer = LimitsReducer(),
    middlewares = setOf(limitsMiddleware),
    initialState = initialState
)
