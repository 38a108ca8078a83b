/*
 * Actions the confirm-code flow accepts, carrying the whole square-input state when it changes.
 */
package changepassword.confirm

import app.mvi.Action
import com.zallavo.ui.widget.SquareInput

internal interface ConfirmCodeAction : Action {

    object Initial : ConfirmCodeAction

    data class OnInputChanged(val input: SquareInput.State) : ConfirmCodeAction

}
