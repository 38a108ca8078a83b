package payment.changeprecalc

import app.error.ErrorMessage
import app.mvi.Action
import app.payment5.TransferResult
import com.zallavo.ui.widget.InputField

/**
 * Actions of the change-amount (pre-calculation) screen: the two amount fields' edits, the
 * calculation's result or error, proceeding (saving the state) and the loads the screen triggers.
 */
sealed class ChangeAction : Action {
    data class FromInputChangedAction(val field: InputField.State) : ChangeAction()

    data class ToInputChangedAction(val field: InputField.State) : ChangeAction()

    data class CalcResultAction(val result: TransferResult) : ChangeAction()

    data class CalcErrorAction(val error: ErrorMessage) : ChangeAction()

    object SaveStateAction : ChangeAction()

    /** Leaves the state as it is. */
    open class NoOpAction : ChangeAction()

    /** Loads the screen asks for; they change no state. */
    sealed class LoadAction : NoOpAction() {
        object LoadBalanceAction : LoadAction()

        object LoadRateAction : LoadAction()
    }
}
