/*
 * Actions for the sender side; FormInput implements this interface, so form events share this
 * type.
 */
package app.transfer3

import app.error.ErrorSafe
import app.payment5.TransferResult
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.GcashInputComponent
import app.mvi.Action

sealed interface SenderAction2 : Action {
    object EmptySenderAction : SenderAction2, ErrorSafe

    data class OnDetailsChanged(val state: DetailsComponent.State) : SenderAction2
    data class OnInputChanged(val state: GcashInputComponent.State) : SenderAction2
    /**
     * Holds any TransferResult, so it may be a success or another outcome.
     */
    data class PreCalcResult(val preCalc: TransferResult) : SenderAction2
}
