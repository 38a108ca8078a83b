/*
 * Immutable view state for the receipt screen. It holds the UI component states plus the payment
 * id hash and receipt ids; a new state starts loading, with no error and no receipts.
 */
package receipt.mvi

import app.error.ErrorMessage
import app.mvi.ViewState
import app.payment5.Receipt
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiptComponent

data class ReceiptScreenState(
    val header: Header.HeaderState,
    val receipt: ReceiptComponent.ReceiptState,
    val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
    val paymentIdHash: String,
    val receiptIds: List<String>,
    val loading: Boolean = true,
    val error: ErrorMessage? = null,
    val receipts: List<Receipt> = emptyList()
) : ViewState
