package goal

import app.mvi.Action as Action2

/**
 * User actions on the goal name and comment step.
 */
sealed class GoalEvent : Action2 {

    object Reset : GoalEvent()

    data class OnGoalNameChange(val goalName: String) : GoalEvent()

    data class OnGoalCommentChange(val goalComment: String) : GoalEvent()
}
