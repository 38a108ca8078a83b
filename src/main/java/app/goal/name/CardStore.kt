/*
 * Store for the goal-name form: it passes MviStore a fresh CardReducer, the injected
 * SenderMiddleware as its one middleware, the schedulers and the starting state.
 */
package app.goal.name

import app.goal.name.middleware.SenderMiddleware
import goal.GoalChange
import goal.GoalCreateNameState
import goal.GoalEvent
import app.mvi.MviStore
import schedulers.SchedulersProvider

class CardStore(
    middleware: SenderMiddleware,
    schedulersProvider: SchedulersProvider,
    initialState: GoalCreateNameState
) : MviStore<GoalCreateNameState, GoalEvent, app.mvi.Event, GoalChange>(
    schedulersProvider = schedulersProvider,
    reducer = CardReducer(),
    middlewares = setOf(middleware),
    initialState = initialState
)
