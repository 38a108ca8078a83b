/*
 * Declares Koin factories for the payment store and its three middleware, each get() taking its
 * dependency from the container.
 */
package app.payment.store

import app.cardpayment2.CardPaymentResultState
import card.flow.CardIssueMiddleware
import card.flow.CardNavigationMiddleware
import card.flow.CardTimeoutMiddleware
import org.koin.dsl.module

object PaymentStoreModule {

    val module = module {

        factory<CardIssueMiddleware> { params ->
            CardIssueMiddleware(
                    get(),
                    get()
            )
        }

        factory<CardTimeoutMiddleware> { params ->
            CardTimeoutMiddleware(
                    get(),

            )
        }

        factory<CardNavigationMiddleware> { params ->
            CardNavigationMiddleware(
                    get(),
                    get()
            )
        }

        // The store's initial state is destructured from the parameters, so callers must supply it
        // with parametersOf when they resolve PaymentStore; as a factory, each resolution makes a
        // new store.
        factory<PaymentStore> { (state: CardPaymentResultState) ->
            PaymentStore(get(),
                    get(),
                    get(),
                    get(),
                    state
            )
        }
    }
}
