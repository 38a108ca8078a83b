/*
 * Actions for the receiver side: component state changes, a precalculation result, and an empty
 * ErrorSafe action.
 */
package app.transfer3

import app.error.ErrorSafe
import app.payment5.TransferResult
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ReceiverIbanComponent
import app.mvi.Action

sealed interface ReceiverAction : Action {
    object EmptyReceiverAction : ReceiverAction, ErrorSafe

    /**
     * Holds any TransferResult, so it may be a success or another outcome.
     */
    data class PreCalcResult(val preCalc: TransferResult) : ReceiverAction
    data class OnInputIbanChanged(val state: ReceiverIbanComponent.State) : ReceiverAction
    data class OnDetailsChanged(val state: DetailsComponent.State) : ReceiverAction

}
