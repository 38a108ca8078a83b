package app.di6

import app.lantevo.StoreBridge
import app.transfer3.BankSelectionState

class WalletFormViewModel(store: WbankTransferStore) :
    StoreBridge(
        store = store,
        actionMapper = WbankActionMapper(),
        stateMapper = WbankStateMapper()
    ) {
    /**
     * Requests the bank list as soon as the view model is created.
     */
    init {
        store.dispatch(BankSelectionState.RetrievingBanks)
    }
}
