/*
 * Actions for the transfer flow: a no-op that also serves as an ErrorCommand, a precalculation
 * result, and two carriers of updated input and details component state.
 */
package app.transfer3

import app.error.ErrorCommand
import app.mvi.Action
import app.payment5.TransferResult
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.PayMayaInputComponent

/**
 * Every action here also satisfies Action.
 */
sealed interface TransferAction : Action {
    object NoOp : TransferAction, ErrorCommand
    data class PreCalcResult(val preCalc: TransferResult) : TransferAction
    data class OnInputChanged(val state: PayMayaInputComponent.PayMayaInputState) : TransferAction
    data class OnDetailsChanged(val state: DetailsComponent.State) : TransferAction
}
