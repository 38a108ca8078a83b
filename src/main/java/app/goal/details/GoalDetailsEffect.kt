/*
 * Navigation commands from the goal details screen: four carry the whole Goal to open edit,
 * comment edit, top-up or send, and one carries the chosen history operation.
 */
package app.goal.details

import app.payments3.OperationItem
import goals.Goal
import app.mvi.NavigationCommand

sealed class GoalDetailsEffect : NavigationCommand {
    data class GoToEdit(val goal: Goal) : GoalDetailsEffect()
    data class GoToCommentEdit(val goal: Goal) : GoalDetailsEffect()
    data class GoToTopUp(val goal: Goal) : GoalDetailsEffect()
    data class GoToSend(val goal: Goal) : GoalDetailsEffect()
    data class GoToHistoryItem(val item: OperationItem.DefaultOperation) : GoalDetailsEffect()
}
