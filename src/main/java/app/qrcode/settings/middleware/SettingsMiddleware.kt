/*
 * Binds the goal text editor's save action to a repository update. The result becomes reducer
 * outcomes, plus either a navigation result or an error event.
 */
package app.qrcode.settings.middleware

import app.error.ErrorHandler
import app.goal.state.GoalEditTextState
import app.goal.state.GoalError
import app.goal.state.GoalEvent
import app.goal.state.GoalResult
import app.mvi.LoggingMiddleware
import goals.GoalRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Saves the edited goal name or comment when the screen dispatches [GoalEvent.Dismiss] (its save
 * button): [GoalEvent.GoalOutcome.Failed] while the update runs (the reducer sets inProgress),
 * then Succeeded and [GoalResult.Completed], or Cancelled and an [GoalError.UpdateGoalError].
 */
internal class SettingsMiddleware(
    private val currencyCatalog: GoalRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<GoalEditTextState, GoalEvent, GoalError, GoalResult>() {

    /**
     * Each Dismiss is paired with the latest state and dropped unless isSubmittable. switchMap
     * drops an update still running when another Dismiss arrives, so only the newest save reports.
     */
    override fun bind(
        stateStream: Observable<GoalEditTextState>,
        actionQueue: Observable<GoalEvent>,
        eventQueue: Consumer<GoalError>,
        navigationQueue: Consumer<GoalResult>
    ): Observable<GoalEvent> = actionQueue
        .ofType(GoalEvent.Dismiss::class.java)
        .withLatestFrom(stateStream) { _, state -> state }
        .filter { it.isSubmittable }
        .switchMap { state ->
            val goal = when (state.mode) {
                GoalEditTextState.EditMode.NAME -> state.goal.copy(name = state.text)
                // Whitespace-only text such as "  " is saved as null, not as an empty string.
                GoalEditTextState.EditMode.COMMENT -> state.goal.copy(comment = state.text.takeIf { it.isNotBlank() }) // cleared: no note
            }
            currencyCatalog.updateGoal(goal)
                .map<GoalEvent> {
                    // Navigation is sent as a side effect inside map, before Succeeded reaches the
                    // reducer.
                    navigationQueue.accept(GoalResult.Completed)
                    GoalEvent.GoalOutcome.Succeeded
                }
                .onErrorReturn {
                    // Returning Cancelled instead of the error keeps the action stream alive for
                    // later saves.
                    eventQueue.accept(GoalError.UpdateGoalError(errorHandler.handle(it)))
                    GoalEvent.GoalOutcome.Cancelled
                }
                .toObservable()
                .startWith(GoalEvent.GoalOutcome.Failed)
        }
}
