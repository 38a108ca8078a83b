package app.transfer.state

import account.create.state.CreateAccountState as TransferState
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object TransferDiModule {

    val module: Module = module { declare(this) }

    private fun declare(module: Module) {
        // Factory: every lookup builds a new store from the TransferState passed as a parameter.
        module.factory { (state: TransferState) -> createStore(state) }
    }

    private fun Scope.createStore(state: TransferState) = TransferStore(
        schedulersProvider = get(),
        initialState = state
    )
}
