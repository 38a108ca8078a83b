package app.goalslist

import app.error.ErrorMessage
import app.mvi.ViewState
import goals.GoalListItem

/** The goals list screen: the rows once loaded (null before), the loading flag and the load error. */
data class GoalsListState(
    val goals: List<GoalListItem>? = null,
    val isLoading: Boolean = false,
    val error: ErrorMessage? = null,
) : ViewState
