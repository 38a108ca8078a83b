/*
 * Actions that reset the goal form or update its name or comment text.
 */
package goal

import app.mvi.Action

sealed class GoalEvent : Action {

    object Reset : GoalEvent()

    data class OnGoalNameChange(val goalName: String) : GoalEvent()

    data class OnGoalCommentChange(val goalComment: String) : GoalEvent()
}
