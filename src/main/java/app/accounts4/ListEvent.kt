package app.accounts4

import app.error.ErrorMessage
import app.payments3.OperationItem
import androidx.paging.PagingData

/**
 * Success carries a PagingData of OperationItem; ListRetry and ListRefresh carry no data.
 */
sealed class ListEvent : WalletEvent {

    data class ListLoaded(val data: PagingData<OperationItem>) : ListEvent()
    data class ListError(val error: ErrorMessage) : ListEvent()
    data class EmptinessChanged(val isEmpty: Boolean) : ListEvent()
    data class OperationItemClick(val item: OperationItem) : ListEvent()
    object ListRetry : ListEvent()
    object ListRefresh : ListEvent()
}
