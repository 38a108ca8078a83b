/*
 * Defines the only failure outcome of goal creation, an Event carrying its ErrorMessage.
 */
package app.goal.state2

import app.error.ErrorMessage
import app.mvi.Event

sealed class CreateGoalResult : Event {

    data class CreateGoalFailed(val error: ErrorMessage) : CreateGoalResult()
}
