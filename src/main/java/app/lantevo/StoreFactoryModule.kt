package app.lantevo

import app.di6.WbankTransferStore
import app.di6.WalletFormViewModel
import app.receiver.state.ReceiverWbankState
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

// The receiver state given to the bridge is passed on to the transfer store it wraps.
fun Module.register() {
    // This is a factory, so every resolve gets a fresh bridge and transfer store for its own
    // state.
    factory { (state: ReceiverWbankState) ->
        WalletFormViewModel(get<WbankTransferStore>(parameters = { parametersOf(state) }))
    }
}
