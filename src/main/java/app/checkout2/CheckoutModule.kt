package app.checkout2

import app.presentation.accountconfirm.state.CreateAccountConfirmState as CheckoutState
import app.lorlavex.epic.AccountEpic
import org.koin.dsl.module

object CheckoutModule {
    
    val module = module {

        factory<AccountEpic> { AccountEpic(get(), get()) }

        // The initial CheckoutState is passed in at lookup, and every lookup builds a new store.
        factory<CheckoutStore> { (state: CheckoutState) -> CheckoutStore(get(), get(), state) }
    }
}
