package changepassword.confirm

import app.mvi.Action as Action2
import com.zallavo.ui.widget.SquareInput

/**
 * Every ConfirmCodeEvent extends this, so it is also an action.
 */
internal interface ConfirmCodeAction : Action2 {

    object Initial : ConfirmCodeAction

    data class OnInputChanged(val input: SquareInput.State) : ConfirmCodeAction

}
