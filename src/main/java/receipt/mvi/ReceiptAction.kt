/*
 * Actions for a receipt screen: results of loading (receipts or an error), user intents such as
 * retry, refresh, share, close and dismiss, and changes to the receipt component's state.
 */
package receipt.mvi

import app.error.ErrorMessage
import app.mvi.Action
import app.payment5.Receipt
import com.zallavo.ui.component.ReceiptComponent

sealed interface ReceiptAction : Action {
    sealed class ReceiptActionBase : ReceiptAction {
        object Empty : ReceiptActionBase()
    }

    object Dismiss : ReceiptAction
    data class OnError(val error: ErrorMessage) : ReceiptAction
    data class OnLoaded(val receipts: List<Receipt>) : ReceiptAction
    object Retry : ReceiptAction
    data class OnReceiptChanged(val state: ReceiptComponent.ReceiptState) : ReceiptAction
    object Refresh : ReceiptAction
    object Share : ReceiptAction
    object Close : ReceiptAction

}
