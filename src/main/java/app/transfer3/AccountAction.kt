/*
 * Sealed Action set carrying account-type picks, input and details component state, a transfer
 * pre-calculation result and a back request.
 */
package app.transfer3

import app.error.Returnable
import app.mvi.Action
import app.payment5.TransferResult
import app.payments3.AccountType
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.WbankInputComponent

sealed interface AccountAction : Action {
    data class OnAccountTypeSelected(val type: AccountType) : AccountAction
    data object OnAccountTypeClicked : AccountAction
    data class OnInputChanged(val state: WbankInputComponent.ComponentState) : AccountAction
    data class OnDetailsChanged(val state: DetailsComponent.State) : AccountAction
    data class PreCalcResult(val preCalc: TransferResult) : AccountAction
    /**
     * Of the members declared here, only Back also implements Returnable.
     */
    object Back : AccountAction, Returnable
}
