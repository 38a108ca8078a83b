/*
 * Inspects every action and, for the navigation taps, pushes the matching command onto the
 * navigation queue as a side effect.
 */
package app.goalsmiddleware

import app.goalslist.GoalsListAction
import app.goalslist.GoalsListNavigationCommand
import app.goalslist.GoalsListState
import app.mvi.Event
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/** Turns the goals list's back/close, goal and create taps into navigation; it emits no actions. */
class NavigationMiddleware : LoggingMiddleware<GoalsListState, GoalsListAction, Event, GoalsListNavigationCommand>() {

    /**
     * doOnNext runs the navigation first; switchMap to never() keeps the subscription alive while
     * returning no actions to the store.
     */
    override fun bind(
        stateStream: Observable<GoalsListState>,
        actionQueue: Observable<GoalsListAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<GoalsListNavigationCommand>,
    ): Observable<GoalsListAction> =
        actionQueue.doOnNext { action ->
            when (action) {
                // Back and Close both leave the screen with the same command.
                GoalsListAction.Back, GoalsListAction.Close -> navigationQueue.accept(GoalsListNavigationCommand.Back)
                is GoalsListAction.OpenGoal -> navigationQueue.accept(GoalsListNavigationCommand.ToGoal(action.goal))
                // Every other action, Initialize and the results included, falls to the else
                // branch and is ignored.
                GoalsListAction.Create -> navigationQueue.accept(GoalsListNavigationCommand.ToCreate)
                else -> Unit
            }
        }.switchMap { Observable.never<GoalsListAction>() }
}
