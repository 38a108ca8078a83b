/*
 * Immutable paged history view state; the defaults are loading and empty, with no items and no
 * error.
 */
package app.cards3

import androidx.paging.PagingData
import app.error.ErrorMessage
import app.payments3.OperationItem
import app.mvi.ViewState

data class HistoryCardsState(
    val historyItems: PagingData<OperationItem> = PagingData.empty(),
    val loading: Boolean = true,
    val error: ErrorMessage? = null,
    val isEmpty: Boolean = true
) : ViewState
