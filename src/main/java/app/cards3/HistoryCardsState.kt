package app.cards3

import androidx.paging.PagingData as DataResource
import app.error.ErrorMessage
import app.payments3.OperationItem
import app.mvi.ViewState

/**
 * Defaults describe a screen that is still loading, with no items and no error.
 */
data class HistoryCardsState(
    val historyItems: DataResource<OperationItem> = DataResource.empty(),
    val loading: Boolean = true,
    val error: ErrorMessage? = null,
    val isEmpty: Boolean = true
) : ViewState
