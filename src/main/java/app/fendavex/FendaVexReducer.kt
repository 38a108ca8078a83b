/*
 * Computes the next state of the length-limited text input screen from each action. Input changes
 * validate the text length and toggle the button, clearing resets both, and button clicks leave
 * the state unchanged.
 */
package app.fendavex

import app.obsabex.FendaVexAction
import app.obsabex.FendaVexState
import app.mvi.Reducer

class FendaVexReducer(
    private val strings: Strings,
) : Reducer<FendaVexState, FendaVexAction> {

    override fun reduce(action: FendaVexAction, state: FendaVexState): FendaVexState {
        // The when is exhaustive over the three actions handled here, so a new FendaVexAction
        // subtype will not compile until it is handled.
        return when (action) {
            is FendaVexAction.OnInputFieldChanged -> state.copy(
                input = action.state.copy(
                    description = if (action.state.text.length >= 1000) {
                        // The error appears from 1000 characters up, while the button below stays
                        // enabled up to 1000, so at exactly 1000 both apply.
                        strings.maxLengthError
                    } else {
                        null
                    }
                ),
                button = state.button.copy(
                    enabled = action.state.text.length <= 1000 &&
                        action.state.text.isNotBlank()
                )
            )
            // A click changes nothing in the state.
            FendaVexAction.OnButtonClicked -> state
            FendaVexAction.OnClearText -> state.copy(
                input = state.input.copy(
                    text = "",
                    description = null,
                ),
                button = state.button.copy(
                    enabled = false
                )
            )
        }
    }

    /**
     * Holds text resolved outside the reducer, so the reducer itself never looks up resources.
     */
    data class Strings(
        val maxLengthError: String,
    )
}
