/*
 * Immutable view state for a paged operations list, starting as loading and empty with no error.
 */
package app.accounts4

import app.payments3.OperationItem
import app.error.ErrorMessage
import app.mvi.ViewState
import androidx.paging.PagingData

data class TransactionsState(
    val historyItems: PagingData<OperationItem> = PagingData.empty(),
    val loading: Boolean = true,
    val error: ErrorMessage? = null,
    val isEmpty: Boolean = true,
    val isDropItemsPosition: Boolean = false
) : ViewState
