package app.transfer.calc

import androidx.paging.PagingData
import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.OperationItem

/**
 * Each event is both an Action and a PreCalcPromoCommand, so it can serve either role.
 */
sealed class CalcUiEvent : Action, PreCalcPromoCommand {

    /**
     * Reset and Idle are plain objects, so they get no generated toString.
     */
    object Reset : CalcUiEvent()

    data class Success(val data: PagingData<OperationItem>) : CalcUiEvent()

    data class EmptinessChanged(val isEmpty: Boolean) : CalcUiEvent()

    object Idle : CalcUiEvent()

    data class Error(val error: ErrorMessage) : CalcUiEvent()

    data class OnOperationItemClick(val item: OperationItem) : CalcUiEvent()

    data class OnDropItemsPosition(val isDrop: Boolean) : CalcUiEvent()

}
