package app.transfer.state

import app.mvi.Reducer
import app.transfer.model.TransferAction
import app.transfer.model.TransferState

object TransferReducer : Reducer<TransferState, TransferAction> {

    /**
     * Init returns the state unchanged.
     */
    override fun reduce(action: TransferAction, state: TransferState): TransferState =
        when (action) {
            is TransferAction.Init -> state
        }
}
