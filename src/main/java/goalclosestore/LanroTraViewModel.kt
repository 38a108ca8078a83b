/*
 * Builds a store whose reducer never changes the state, so the screen keeps its initial
 * LanroTraState. The only behaviour is in the middleware, which turns each GoalOutcome action into
 * a TransferOutcome navigation command. It feeds no action back to the store.
 */
package goalclosestore

import app.goal.result.GoalOutcome
import app.goal.result.LanroTraState
import app.goal.result.TransferOutcome
import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * The goal close result screen's store. The result does not change; done goes back to the
 * dashboard (StartedOutcome), contact support opens the chat (FinishedOutcome).
 */
class LanroTraViewModel(
    schedulersProvider: SchedulersProvider,
    initialState: LanroTraState
) : MviStore<LanroTraState, GoalOutcome, Event, TransferOutcome>(
    schedulersProvider,
    LanroTraReducer,
    setOf(LanroTraNavigationMiddleware),
    initialState
)

internal object LanroTraReducer : Reducer<LanroTraState, GoalOutcome> {
    /**
     * Each action returns the same state object, so state observers see no change.
     */
    override fun reduce(action: GoalOutcome, state: LanroTraState): LanroTraState = state
}

internal object LanroTraNavigationMiddleware : Middleware<LanroTraState, GoalOutcome, Event, TransferOutcome> {
    /**
     * Navigation happens as a side effect in doOnNext. switchMap to never() swallows every action,
     * so this stream emits nothing back into the store.
     */
    override fun bind(
        stateStream: Observable<LanroTraState>,
        actionQueue: Observable<GoalOutcome>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<TransferOutcome>
    ): Observable<GoalOutcome> =
        actionQueue
            .doOnNext {
                // This when has no else branch, so it must cover every GoalOutcome case.
                navigationQueue.accept(
                    when (it) {
                        GoalOutcome.IdleOutcome -> TransferOutcome.StartedOutcome
                        GoalOutcome.ClosedOutcome -> TransferOutcome.FinishedOutcome
                    }
                )
            }
            .switchMap { Observable.never<GoalOutcome>() }
}
