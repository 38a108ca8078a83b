/*
 * Sealed Action set carrying details and receiver-card component state plus a transfer
 * pre-calculation result.
 */
package app.transfer3

import app.error.Returnable
import app.mvi.Action
import app.payment5.TransferResult
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ReceiverCardComponent

sealed interface DetailsAction : Action {
    data class OnDetailsChanged(val state: DetailsComponent.State) : DetailsAction
    data class OnInputCardChanged(val state: ReceiverCardComponent.ReceiverCardState) : DetailsAction
    data class PreCalcResult(val preCalc: TransferResult) : DetailsAction
    /**
     * Start is the only member here that also implements Returnable.
     */
    object Start : DetailsAction, Returnable
}
