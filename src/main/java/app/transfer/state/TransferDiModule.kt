package app.transfer.state

import account.create.state.CreateAccountState
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object TransferDiModule {

    val module: Module = module { declare(this) }

    private fun declare(module: Module) {
        // Factory: every lookup builds a new store from the CreateAccountState passed as a parameter.
        module.factory { (state: CreateAccountState) -> createStore(state) }
    }

    private fun Scope.createStore(state: CreateAccountState) = TransferStore(
        schedulersProvider = get(),
        initialState = state
    )
}
