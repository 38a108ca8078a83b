package app.accounts4

import app.error.ErrorMessage
import app.payments3.OperationItem
import l4.n0_2

/**
 * Success carries an n0_2 of OperationItem; ListRetry and ListRefresh carry no data.
 */
sealed class ListEvent : WalletEvent {

    data class Success(val data: n0_2<OperationItem>) : ListEvent()
    data class Error(val error: ErrorMessage) : ListEvent()
    data class EmptinessChanged(val isEmpty: Boolean) : ListEvent()
    data class OnOperationItemClick(val item: OperationItem) : ListEvent()
    object ListRetry : ListEvent()
    object ListRefresh : ListEvent()
}
