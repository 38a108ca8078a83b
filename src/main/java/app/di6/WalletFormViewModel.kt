/*
 * Connects WbankTransferStore to the view through StoreBridge, with mappers translating actions
 * and state, and asks the store for the bank list on creation.
 */
package app.di6

import app.lantevo.StoreBridge
import app.transfer3.BankSelectionState
import app.receiver.state.ReceiverWbankState
import app.transfer3.AccountAction
import app.transfer3.TransferFormAction

class WalletFormViewModel(store: WbankTransferStore) :
    StoreBridge<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>(
        store = store,
        actionAdapter = WbankActionMapper(),
        stateAdapter = WbankStateMapper()
    ) {
    init {
        store.dispatch(BankSelectionState.RetrievingBanks)
    }
}
