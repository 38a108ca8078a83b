package app.signin2

import app.mvi.Action
import com.zallavo.ui.widget.SquareInput

/**
 * Sealed, so all subtypes sit in this module and package, CyviRixEvent included.
 */
sealed interface ConfirmationAction : Action {
    object NoOp : ConfirmationAction
    data class OnInputChanged(val input: SquareInput.State) : ConfirmationAction
}
