/*
 * Screen-level actions passed around as Action; because the interface is sealed, a when over them
 * can list all four cases without an else branch.
 */
package app.transfer3

import app.payment11.PaymentItemType
import app.payment5.TransferResult
import com.zallavo.ui.component.DetailsComponent
import app.mvi.Action

sealed interface ScreenEvent: Action {
    object NoOp: ScreenEvent
    data class OnDetailsUpdated(val state: DetailsComponent.State): ScreenEvent
    data class OnTokenSelected(val token: Pair<String, PaymentItemType>): ScreenEvent
    data class PreCalcResult(val preCalc: TransferResult): ScreenEvent
}
