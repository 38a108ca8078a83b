package b90

import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.elmelin.EvvoZoState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * The goal's set-up suggestion (AppStore's only middleware): "set up" (Completed) and "done" (Idle),
 * the button shown while the suggestion is not, go on with the goal shown in the state (the
 * presenter opens the dashboard); "later" (Pending) dismisses the suggestion. It only navigates and
 * never emits actions.
 */
class Middleware : LoggingMiddleware<EvvoZoState, ElmeLinState, app.mvi.Event, ElmeLinEvent>() {

    override fun bind(
        stateStream: Observable<EvvoZoState>,
        actionQueue: Observable<ElmeLinState>,
        eventQueue: Consumer<app.mvi.Event>,
        navigationQueue: Consumer<ElmeLinEvent>
    ): Observable<ElmeLinState> = actionQueue
        .withLatestFrom(stateStream)
        .doOnNext { (action, state) ->
            when (action) {
                ElmeLinState.Completed, ElmeLinState.Idle -> navigationQueue.accept(ElmeLinEvent.GoSetUpElmeLin(state.goal))
                ElmeLinState.Pending -> navigationQueue.accept(ElmeLinEvent.Dismissed)
            }
        }
        .switchMap { Observable.never<ElmeLinState>() }
}
