/*
 * Assembles the goal details screen's MVI store from the two injected middlewares, a new
 * NavigationMiddleware and a reducer that folds their actions into GoalDetailsState. Load results
 * set goal, progress and initError, while history updates and paging states set historyData,
 * historyUpdateProgress and historyUpdateError. Any other action leaves the state as it is.
 */
package app.goal.store

import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import app.goals.middleware.GoalsRefreshMiddleware
import app.goals.middleware.GoalsStateMiddleware
import app.goals.middleware.NavigationMiddleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payments3.RefreshMode
import schedulers.SchedulersProvider

/**
 * The goal details screen's store: the goal is (re)loaded by GoalsRefreshMiddleware, its history
 * pages come from GoalsStateMiddleware, and the buttons navigate through NavigationMiddleware.
 */
class GoalDetailsStore(
    schedulersProvider: SchedulersProvider,
    refreshMiddleware: GoalsRefreshMiddleware,
    historyMiddleware: GoalsStateMiddleware,
    initialState: GoalDetailsState
) : MviStore<GoalDetailsState, GoalDetailsAction, app.mvi.Event, GoalDetailsEffect>(
    schedulersProvider,
    GoalDetailsReducer,
    setOf(refreshMiddleware, historyMiddleware, NavigationMiddleware()),
    initialState
)

internal object GoalDetailsReducer : Reducer<GoalDetailsState, GoalDetailsAction> {
    /**
     * A successful load stores the goal, resets progress to RefreshMode.NONE and clears initError.
     * An error also resets progress but keeps the previously loaded goal.
     */
    override fun reduce(action: GoalDetailsAction, state: GoalDetailsState): GoalDetailsState = when (action) {
        is GoalDetailsAction.LoadResult.Success -> state.copy(goal = action.goal, progress = RefreshMode.NONE, initError = null)
        is GoalDetailsAction.LoadResult.Error -> state.copy(progress = RefreshMode.NONE, initError = action.uiError)
        is GoalDetailsAction.LoadResult.InProgress -> state.copy(progress = action.progressType)
        is GoalDetailsAction.HistoryUpdate -> state.copy(historyData = action.historyData)
        // The history list reports its paging load state: loading, done, or failed.
        GoalDetailsAction.Failure.FailureIgnored -> state.copy(historyUpdateProgress = true, historyUpdateError = null)
        // FailureRetried means paging has finished, with progress off and no error; FailureIgnored
        // above is the case that turns progress on.
        GoalDetailsAction.Failure.FailureRetried -> state.copy(historyUpdateProgress = false, historyUpdateError = null)
        is GoalDetailsAction.Failure.Error -> state.copy(historyUpdateProgress = false, historyUpdateError = action.error)
        else -> state
    }
}
