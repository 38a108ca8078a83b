package app.goaledit.model

import app.error.ErrorMessage
import app.mvi.ViewState
import goals.Goal

/**
 * The goal edit screen: the goal [id] (the only part saved), the loaded goal, and the refresh,
 * close and error flags the screen renders.
 */
data class GoalEditState(
    val id: String,
    val goal: Goal? = null,
    val isRefreshing: Boolean = false,
    val isClosing: Boolean = false,
    val error: ErrorMessage? = null,
) : ViewState
