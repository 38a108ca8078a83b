/*
 * Pure reducer that turns a TransfersAction into the next TransfersState through copy. Result
 * actions replace items and error and clear progress. Loading and method selection set progress.
 * The remaining actions return the state unchanged.
 */
package app.share

import app.mvi.Reducer
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersState

class ShareReducer : Reducer<TransfersState, TransfersAction> {
    /**
     * A when used as an expression has no else here, so it must be exhaustive; adding a
     * TransfersAction subtype will not compile until it gets a branch.
     */
    override fun reduce(action: TransfersAction, state: TransfersState): TransfersState =
        when (action) {
            is TransfersAction.Result2.Succeed -> state.copy(
                items = action.list,
                inProgress = false,
                error = null
            )
            is TransfersAction.Result2.Failed -> state.copy(
                items = emptyList(),
                inProgress = false,
                error = action.error
            )
            is TransfersAction.Result2.Loading,
            is TransfersAction.OnMethodItemSelect -> state.copy(
                inProgress = true,
            )
            // Only clears the progress flag; items and error keep their previous values.
            TransfersAction.OnSearchClick -> state.copy(inProgress = false)
            is TransfersAction.OnRecentRecipientClick,
            is TransfersAction.OnBackClick,
            is TransfersAction.OnAddClick,
            TransfersAction.OnRefresh,
            TransfersAction.OnRetryClick -> state
        }
}
