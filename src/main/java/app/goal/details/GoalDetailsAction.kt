/*
 * Sealed hierarchy of inputs for the goal details screen: nested LoadResult reports each stage of
 * loading the goal, plain objects carry user commands, HistoryUpdate delivers paged operation
 * history, and nested Failure groups the ways an error is answered.
 */
package app.goal.details

import app.error.ErrorMessage
import app.payments3.OperationItem
import app.payments3.RefreshMode
import goals.Goal
import app.mvi.Action
import androidx.paging.PagingData

sealed class GoalDetailsAction : Action {

    sealed class LoadResult : GoalDetailsAction() {
        data class Success(val goal: Goal) : LoadResult()
        data class Error(val uiError: ErrorMessage) : LoadResult()
        object LoadIdle : LoadResult()
        /**
         * Carries which RefreshMode is running, the same type held in GoalDetailsState.progress.
         */
        data class InProgress(val progressType: RefreshMode) : LoadResult()
    }

    object Reload : GoalDetailsAction()

    object Dismiss : GoalDetailsAction()

    data class HistoryUpdate(val historyData: PagingData<OperationItem>) : GoalDetailsAction()

    object HistoryRefresh : GoalDetailsAction()

    data class OnHistoryItemClick(val item: OperationItem.DefaultOperation) : GoalDetailsAction()

    object Exit : GoalDetailsAction()

    /**
     * An error is either ignored, retried, or passed on with its message.
     */
    sealed class Failure : GoalDetailsAction() {
        object FailureIgnored : Failure()
        object FailureRetried : Failure()
        data class Error(val error: ErrorMessage) : Failure()
    }
}
