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

object ConversationModule {

    val module = module {
        // Each factory builds a new instance on every get(), so middlewares never share state
        // across stores.
        factory {
            PaymentMethodsListMiddleware(
                transferRepository = get(),
            )
        }

        factory {
            PaymentMethodsViewModel(
                transferRepository = get(),
                errorHandler = get(),
                actions = get(),
                keyStore = get(),
            )
        }

        factory {
            PaymentMethodsDefaultMiddleware(
                transferRepository = get(),
                errorHandler = get(),
                actions = get(),
            )
        }

        factory {
            NavigationMiddleware()
        }

        factory {
            PromoCodeEffects(
                keyStore = get(),
            )
        }

        factory {
            PaymentMethodsInitializer(
                keyRepository = get(),
                actions = get(),
            )
        }

        factory {
            // The explicit type argument resolves walletController against the Amplitude3 binding,
            // which must be registered.
            PaymentMethodsNavigationMiddleware(
                walletController = get<Amplitude3>(),
            )
        }

        factory {
            // Callers must pass a PaymentMethodsState as the first element of parametersOf;
            // resolution fails otherwise.
            TransferStore(
                schedulersProvider = get(),
                initialState = it.elementAt(0, PaymentMethodsState::class),
                stringProvider = get(),
                listMiddleware = get(),
                viewModel = get(),
                historyMiddleware = get(),
                navigationMiddleware = get(),
                promoCodeEffects = get(),
                initializer = get(),
                navigationEffects = get(),
            )
        }
    }
}
