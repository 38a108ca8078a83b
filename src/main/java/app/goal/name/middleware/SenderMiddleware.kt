package app.goal.name.middleware

import app.mvi.Event
import app.mvi.LoggingMiddleware
import goal.GoalChange
import goal.GoalCreateNameState
import goal.GoalEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The proceed button dispatches [GoalEvent.Reset]: it sends the entered name and comment (none when
 * left blank) on to the currency step.
 */
class SenderMiddleware : LoggingMiddleware<GoalCreateNameState, GoalEvent, Event, GoalChange>() {

    override fun bind(
        stateStream: Observable<GoalCreateNameState>,
        actionQueue: Observable<GoalEvent>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<GoalChange>
    ): Observable<GoalEvent> =
        actionQueue.ofType(GoalEvent.Reset::class.java)
            .withLatestFrom(stateStream) { _, state -> state }
            .doOnNext { navigationQueue.accept(GoalChange.GoSetCurrency(it.goalName, it.goalComment.takeIf { c -> c.isNotBlank() })) }
            .flatMap { Observable.empty<GoalEvent>() }
}
