/*
 * Reducer that returns the incoming state unchanged for both Init and CurrencySelected events.
 */
package app.transfer.state

import app.mvi.Reducer
import account.create.state.CreateAccountEvent
import account.create.state.CreateAccountState

object TransferReducer : Reducer<CreateAccountState, CreateAccountEvent> {

    /**
     * The when is an expression, so it must cover every CreateAccountEvent case to compile.
     */
    override fun reduce(action: CreateAccountEvent, state: CreateAccountState): CreateAccountState =
        when (action) {
            is CreateAccountEvent.Init, is CreateAccountEvent.CurrencySelected -> state
        }
}
