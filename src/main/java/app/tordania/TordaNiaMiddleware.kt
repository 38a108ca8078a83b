/*
 * Handles two TordaNia screen actions. On Dismiss it pairs the action with the latest state and
 * asks the repository to close that state's goal. The outcome goes out as navigation commands or
 * error events, and result actions are returned for the store. switchMap drops an unfinished close
 * when a newer Dismiss arrives. Retry only sends a navigation command and emits no action.
 */
package app.tordania

import app.error.ErrorHandler
import tordania.TordaNiaRepository
import app.mvi.Middleware
import app.payment5.PaymentStatus
import app.state3.Action2
import app.state3.CloseState
import app.state3.GoalState
import app.state3.TordaNiaState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class TordaNiaMiddleware(
    private val tordaNiaRepository: TordaNiaRepository,
    private val errorHandler: ErrorHandler
) : Middleware<TordaNiaState, Action2, CloseState, GoalState> {

    override fun bind(
        states: Observable<TordaNiaState>,
        actions: Observable<Action2>,
        events: Consumer<CloseState>,
        navigationCommands: Consumer<GoalState>
    ): Observable<Action2> {
        // withLatestFrom ignores any Dismiss that arrives before states has emitted at least once.
        return actions.ofType(Action2.Dismiss::class.java)
            .withLatestFrom(states)
            .switchMap { (_, currentState) ->
                fetchClose(events, navigationCommands, currentState)
            }
            .mergeWith(
                actions.ofType(Action2.Retry::class.java)
                    .doOnNext {
                        // This navigation command is Retry's only effect; the switchMap below
                        // gives the reducer nothing.
                        dispatchNavigation(navigationCommands, it)
                    }
                    .switchMap {
                        Observable.empty<Action2>()
                    }
            )
    }

    private fun fetchClose(
        events: Consumer<CloseState>,
        navigationCommands: Consumer<GoalState>,
        currentState: TordaNiaState
    ): Observable<Action2> {
        // Each close emits Done first through startWith, then Idle on success or Failed on error,
        // so a successful close yields Done then Idle.
        return tordaNiaRepository.closeGoal(currentState.goal)
            .doOnSuccess {
                dispatchResult(events, navigationCommands, it)
            }
            .doOnError {
                // This runs before onErrorReturnItem, so the error event goes out first. The error
                // then becomes a Failed action instead of terminating the stream bind returns.
                dispatchError(events, it)
            }
            .map {
                toIdleAction(it)
            }
            .onErrorReturnItem(Action2.Result2.Failed)
            .toObservable()
            .startWith(Action2.Result2.Done)
    }

    private fun dispatchResult(
        events: Consumer<CloseState>,
        navigationCommands: Consumer<GoalState>,
        result: TordaNiaRepository.Result
    ) {
        // Unpaid leads to the failed screen only when its payment status is Error, and to the
        // empty screen otherwise. A poll failure sends an error event instead of navigating.
        when (result) {
            is TordaNiaRepository.Result.Unpaid ->
                navigationCommands.accept(
                    when (result.status) {
                        is PaymentStatus.Error -> GoalState.GoShowFailed
                        else -> GoalState.GoShowEmpty
                    }
                )
            is TordaNiaRepository.Result.Success ->
                navigationCommands.accept(GoalState.GoShowSuccess(result.goal))
            is TordaNiaRepository.Result.Failure ->
                navigationCommands.accept(GoalState.GoShowFailed)
            is TordaNiaRepository.Result.PollFailure ->
                events.accept(CloseState.CloseError(errorHandler.handle(result.throwable)))
        }
    }

    private fun dispatchError(
        events: Consumer<CloseState>,
        throwable : Throwable
    ) {
        events.accept(CloseState.CloseError(errorHandler.handle(throwable)))
    }

    private fun dispatchNavigation(
        navigationCommands: Consumer<GoalState>,
        action: Action2.Retry
    ) {
        navigationCommands.accept(GoalState.GoShowRequested)
    }

    private fun toIdleAction(result: TordaNiaRepository.Result): Action2 {
        // The result is not inspected, so every successful close maps to Idle.
        return Action2.Result2.Idle
    }
}
