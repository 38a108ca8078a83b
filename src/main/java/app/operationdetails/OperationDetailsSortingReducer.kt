/*
 * Wraps another reducer and handles only the Success event itself, expanding each header item into
 * extra comment and status items before sorting. Every other event goes to the wrapped reducer
 * unchanged.
 */
package app.operationdetails

import app.mvi.Reducer
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.payments3.TransactionDetails
import java.io.IOException

internal class OperationDetailsSortingReducer(
    private val reducerV1: Reducer<OperationDetailsState, ScreenEvent>
) : Reducer<OperationDetailsState, ScreenEvent> {

    // Adds an optional comment item and a status item after every header item
    private fun List<TransactionDetails>.expandWithLinks(): List<TransactionDetails> {
        // Example: [Header with comment, A] becomes [Header, Comment, Status2, A]. The later
        // sortedBy in reduce then reorders the items by order, and because that sort is stable,
        // items with equal order values keep this insertion order.
        val transformedDetails: MutableList<TransactionDetails> = mutableListOf()
        forEach {
            transformedDetails.add(it)
            if (it is TransactionDetails.HeaderDetails) {
                // A null comment adds nothing, so a header without one gets only the status item.
                it.comment?.let { comment ->
                    transformedDetails.add(TransactionDetails.Comment(comment))
                }

                transformedDetails.add(
                    TransactionDetails.Status2(
                        status = it.status,
                        transactionId = it.transactionId,
                        isTransferAftFailure = it.isTransferAftFailure,
                        reasonCode = it.reasonCode,
                        isRefundSuccessful = it.isRefundSuccessful
                    )
                )
            }
        }

        return transformedDetails.toList()
    }

    @Throws(IOException::class)
    override fun reduce(action: ScreenEvent, state: OperationDetailsState): OperationDetailsState {
        // Success is handled here rather than in the wrapped reducer, whose own Success branch
        // sorts the details without this expansion.
        return when (action) {
            is ScreenEvent.Success ->
                state.copy(
                    details = action.details.expandWithLinks().sortedBy { it.order },
                    status = action.status,
                    icon = action.icon,
                    inProgress = false,
                    category = action.category,
                    error = null,
                    isTransfer = action.isTransfer
                )
            else -> reducerV1.reduce(action, state)
        }
    }

}
