/*
 * Applies goal events to a GoalEditTextState and updates only the inProgress flag and the text,
 * while Dismiss returns the incoming state.
 */
package app.qrcode.settings

import app.goal.state.GoalEditTextState
import app.goal.state.GoalEvent
import app.mvi.Reducer

internal class SettingsReducer : Reducer<GoalEditTextState, GoalEvent> {
    override fun reduce(action: GoalEvent, state: GoalEditTextState): GoalEditTextState {
        var mutableState = state
        when (action) {
            is GoalEvent.Dismiss -> {}
            is GoalEvent.GoalOutcome.Cancelled -> {
                // Cancelled and Succeeded both set inProgress to false.
                mutableState = mutableState.copy(inProgress = false)
            }
            is GoalEvent.GoalOutcome.Failed -> {
                mutableState = mutableState.copy(inProgress = true)
            }
            is GoalEvent.GoalOutcome.Succeeded -> {
                mutableState = mutableState.copy(inProgress = false)
            }
            is GoalEvent.OnTextChange -> {
                // The text is replaced with the event's value as it is, with no trimming or
                // checks.
                mutableState = mutableState.copy(text = action.text)
            }
        }
        return mutableState
    }
}
