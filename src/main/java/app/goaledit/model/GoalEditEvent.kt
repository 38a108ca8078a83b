/*
 * One-off goal edit events; the only kind carries an ErrorMessage.
 */
package app.goaledit.model

import app.error.ErrorMessage
import app.mvi.Event

sealed class GoalEditEvent : Event {
    data class GoalEditEventShowError(val error: ErrorMessage) : GoalEditEvent()
}
