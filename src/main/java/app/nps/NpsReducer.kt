/*
 * Maps each NpsEvent to the next NpsState. Only rate selection, input changes and text clearing
 * alter state. Every other event returns the incoming state unchanged.
 */
package app.nps

import app.mvi.Reducer
import app.nps3.NpsEvent
import app.nps3.NpsEvent.ClearTextEvent
import app.nps3.NpsEvent.InputFieldChangedEvent
import app.nps3.NpsEvent.RateSelectedEvent
import app.nps3.NpsEvent.SendAnswerEvent
import app.nps3.NpsEvent.ViewEvent.ViewSendAnswerEvent
import app.nps3.NpsEvent.ViewEvent.ViewShownEvent
import app.nps3.NpsState

class NpsReducer : Reducer<NpsState, NpsEvent> {
    /**
     * The button is enabled only for a non-blank rate: "5" enables it, while "" or "  " disables
     * it. Clearing text copies the input so its other fields stay as they were.
     */
    override fun reduce(action: NpsEvent, state: NpsState): NpsState {
        return when (action) {
            SendAnswerEvent -> state
            is RateSelectedEvent -> state.copy(
                rate = action.rate,
                button = state.button.copy(enabled = !action.rate.isBlank())
            )
            is InputFieldChangedEvent -> state.copy(
                input = action.state
            )
            is ClearTextEvent -> state.copy(
                input = state.input.copy(text = "")
            )
            ViewSendAnswerEvent,
            ViewShownEvent -> state
        }
    }
}
