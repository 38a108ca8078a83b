/*
 * Immutable ViewState for operation details, changed through copy(); initialParams selects the
 * kind of operation, and the remaining fields start empty, idle and error-free.
 */
package app.operations.ui

import app.error.ErrorMessage
import app.model2.OperationStatus
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.OperationItem
import app.payments3.ProductChannel
import app.payments3.TransactionDetails

/**
 * isTransfer defaults to true only when initialParams is TransactionsOperationParams; copy() keeps
 * the previous isTransfer unless it is passed, even when initialParams is replaced.
 */
data class OperationDetailsState(
    val initialParams: OperationParams,
    val details: List<TransactionDetails> = emptyList(),
    val status: OperationStatus? = null,
    val icon: Avatar? = null,
    val iconVisibility: Boolean = true,
    val category: CategoryStyle? = null,
    val error: ErrorMessage? = null,
    val inProgress: Boolean = false,
    val isTransfer: Boolean = initialParams is OperationParams.TransactionsOperationParams,
) : ViewState {


    /**
     * Transaction and wallet params share the same fields but stay distinct types, so
     * when-branches tell them apart; card params carry a whole card operation instead of an id.
     */
    sealed class OperationParams {
        data class TransactionsOperationParams(
            val operationId: String,
            val walletAccount: PaymentAccount.WalletAccount? = null,
        ) : OperationParams()

        data class WalletOperationParams(
            val operationId: String,
            val walletAccount: PaymentAccount.WalletAccount? = null,
        ) : OperationParams()

        data class GoalOperationParams(
            val operationId: String
        ) : OperationParams()
        data class CardOperationParams(
            val operationItem: OperationItem.CardOperation,
            val cardType: ProductChannel,
        ) : OperationParams()
    }
}
