/*
 * Immutable view state of the goal form, with empty name and comment by default.
 */
package goal

import app.mvi.ViewState

data class GoalCreateNameState(
    val goalName: String = "",
    val goalComment: String = "",
) : ViewState {

    val isGoalNameNotBlank: Boolean
        get() = goalName.isNotBlank()
}
