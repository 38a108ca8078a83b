/*
 * Actions on the goal edit screen: text changes, dismissal and the outcome of an operation.
 */
package app.goal.state

import app.mvi.Action

sealed class GoalEvent : Action {
    data class OnTextChange(val text: String) : GoalEvent()

    object Dismiss : GoalEvent()

    sealed class GoalOutcome : GoalEvent() {
        object Succeeded : GoalOutcome()

        object Failed : GoalOutcome()

        object Cancelled : GoalOutcome()
    }
}
