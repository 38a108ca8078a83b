/*
 * Events of the mobile money transfer screen: initial load, component state changes, service
 * provider clicks and selection, and pre-calculation results.
 */
package app.transfer3

import app.error.ErrorAction
import app.mvi.Action
import app.payment5.TransferResult
import app.provider2.MobileServiceProvider
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.MobileMoneyInputComponent

sealed interface TransferEvent3 : Action {
    /**
     * Also typed as ErrorAction, so it is accepted wherever an ErrorAction is.
     */
    object Initial : TransferEvent3, ErrorAction
    data class OnDetailsChanged(val state: DetailsComponent.State) : TransferEvent3
    data class OnInputChanged(val state: MobileMoneyInputComponent.MobileMoneyState) : TransferEvent3
    data object OnServiceProviderClicked : TransferEvent3
    data class OnServiceProviderSelected(val provider: MobileServiceProvider) : TransferEvent3
    data class PreCalcResult(val preCalc: TransferResult) : TransferEvent3
}
