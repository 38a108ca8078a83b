/*
 * Assembles the goals list store on MviStore with the init and navigation middlewares as its
 * middleware set. It always creates its own InitReducer instead of receiving one. The caller
 * supplies the starting state, and InitModule passes a default GoalsListState.
 */
package app.init

import app.goalslist.GoalsListAction
import app.goalslist.GoalsListNavigationCommand
import app.goalslist.GoalsListState
import app.goalsmiddleware.InitMiddleware
import app.goalsmiddleware.NavigationMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider

class InitStore(
    schedulersProvider: SchedulersProvider,
    initMiddleware: InitMiddleware,
    navigationMiddleware: NavigationMiddleware,
    initialState: GoalsListState
) : MviStore<GoalsListState, GoalsListAction, app.mvi.Event, GoalsListNavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = InitReducer(),
    middlewares = setOf(
        initMiddleware,
        navigationMiddleware
    ),
    initialState = initialState
)
