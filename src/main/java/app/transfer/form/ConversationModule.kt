/*
 * Registers Koin factory definitions for the payment-methods screen and its transfer store, so
 * every injection builds a fresh instance instead of sharing one. Constructor arguments are
 * resolved from the surrounding Koin graph with get(). The store also needs its initial
 * PaymentMethodsState passed in as the first injection parameter.
 */
package app.transfer.form

import app.payment7.PromoCodeEffects
import app.paymentmethods.PaymentMethodsDefaultMiddleware
import app.paymentmethods.PaymentMethodsInitializer
import app.paymentmethods.PaymentMethodsListMiddleware
import app.paymentmethods.PaymentMethodsNavigationMiddleware
import app.paymentmethods.PaymentMethodsViewModel
import app.paymentmethods.state.PaymentMethodsState
import app.screen.Amplitude3
import app.transfer.confirm.NavigationMiddleware
import org.koin.dsl.module
import app.mvi.Event
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination

object ConversationModule {

    val module = module {
        factory {
            PaymentMethodsListMiddleware(
                repository = get(),
            )
        }

        factory {
            PaymentMethodsViewModel(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get(),
            )
        }

        factory {
            PaymentMethodsDefaultMiddleware(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
            )
        }

        factory {
            // Type arguments are erased at runtime, so Koin keys this definition by
            // NavigationMiddleware alone, not by its state, action, event and destination types.
            NavigationMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>()
        }

        factory {
            PromoCodeEffects<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(
                promoCodeRepository = get(),
            )
        }

        factory {
            PaymentMethodsInitializer(
                repository = get(),
                analytics = get(),
            )
        }

        factory {
            // The explicit type argument fixes which registered analytics type is resolved for
            // this constructor parameter.
            PaymentMethodsNavigationMiddleware(
                amplitude = get<Amplitude3>(),
            )
        }

        factory {
            TransferStore(
                schedulersProvider = get(),
                initialState = it.elementAt(0, PaymentMethodsState::class),
                stringProvider = get(),
                calculationMiddleware = get(),
                applyPromoCodeMiddleware = get(),
                transferCalculationMiddleware = get(),
                promoCodeNavigationMiddleware = get(),
                clearPromoCodeMiddleware = get(),
                editSumMiddleware = get(),
                paymentMethodSelectedMiddleware = get(),
            )
        }
    }
}
