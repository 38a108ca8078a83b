/*
 * Errors from editing a goal, carrying the update failure's message.
 */
package app.goal.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class GoalError : Event {
    data class UpdateGoalError(val error: ErrorMessage) : GoalError()
}
