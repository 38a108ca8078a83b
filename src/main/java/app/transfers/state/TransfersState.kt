/*
 * Holds the transfers screen's view state. A freshly built state reads as loading, with no items
 * and no error.
 */
package app.transfers.state

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import com.zallavo.domain.pojo.TransferListItem

data class TransfersState(
    val sourceAccount: PaymentAccount.WalletAccount?,
    val isTransfersTab: Boolean,
    val items: List<TransferListItem> = listOf(),
    val inProgress: Boolean = true,
    val error: ErrorMessage? = null
) : ViewState
