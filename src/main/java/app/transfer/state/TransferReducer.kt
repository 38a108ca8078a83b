package app.transfer.state

import app.mvi.Reducer
import account.create.state.CreateAccountEvent as TransferAction
import account.create.state.CreateAccountState as TransferState

object TransferReducer : Reducer<TransferState, TransferAction> {

    /**
     * Init returns the state unchanged.
     */
    override fun reduce(action: TransferAction, state: TransferState): TransferState =
        when (action) {
            is TransferAction.Init, is TransferAction.CurrencySelected -> state
        }
}
