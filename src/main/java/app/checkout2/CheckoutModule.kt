package app.checkout2

import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.lorlavex.epic.AccountEpic
import org.koin.dsl.module

object CheckoutModule {
    
    val module = module {

        factory<AccountEpic> { AccountEpic(get(), get()) }

        // The initial CreateAccountConfirmState is passed in at lookup, and every lookup builds a new store.
        factory<CheckoutStore> { (state: CreateAccountConfirmState) -> CheckoutStore(get(), get(), state) }
    }
}
