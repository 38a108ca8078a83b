/*
 * Action type for the confirmation screen; input changes carry the whole square-input state.
 */
package mailconfirm

import com.zallavo.ui.widget.SquareInput
import app.mvi.Action

interface ConfirmationEvent : Action {
    data class OnInputChanged(val input: SquareInput.State) : ConfirmationEvent
}
