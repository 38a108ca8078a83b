/*
 * Registers Koin factories for the card payment screen: the JalvaLorMiddleware, and a
 * CardPaymentStore that is given that middleware and a caller-supplied initial state.
 */
package app.cardpayment

import cardpaymentmethodsmvi.JalvaLorUiState
import app.cardpayment.flow.JalvaLorMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

internal object CardPaymentModule {

    val module: Module = module {
        factory {
            JalvaLorMiddleware(
                get(),
                get()
            )
        }
        // The initial JalvaLorUiState must be passed as a parameter when this is resolved. As a
        // factory, each request builds a new store.
        factory { (initialState: JalvaLorUiState) ->
            CardPaymentStore(
                get(),
                get(),
                initialState
            )
        }
    }
}
