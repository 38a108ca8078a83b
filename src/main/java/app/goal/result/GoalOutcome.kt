/*
 * Two parameterless outcome actions, idle and closed, held as singletons.
 */
package app.goal.result

import app.mvi.Action

sealed class GoalOutcome : Action {
    object IdleOutcome : GoalOutcome()
    object ClosedOutcome : GoalOutcome()
}
