/*
 * View state of the goal details screen, which starts in FULL progress with empty history marked
 * as updating; a null error field means no error.
 */
package app.goal.details

import app.error.ErrorMessage
import app.payments3.OperationItem
import app.payments3.RefreshMode
import goals.Goal
import app.mvi.ViewState
import androidx.paging.PagingData

data class GoalDetailsState(
    val goal: Goal,
    val progress: RefreshMode = RefreshMode.FULL,
    val initError: ErrorMessage? = null,
    val historyData: PagingData<OperationItem> = PagingData.empty(),
    val historyUpdateProgress: Boolean = true,
    val historyUpdateError: ErrorMessage? = null
): ViewState
