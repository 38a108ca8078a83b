/*
 * Declares a Koin module that builds the receiver and Pix payment screens, epics, middleware,
 * validator and form store. Every entry is a factory, so each injection creates a fresh instance,
 * and constructor arguments are resolved by type through get().
 */
package app.di6

import app.screen.WalletController
import app.receiver.state.ReceiverPixState
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import app.calculator.NameValidator
import app.calculator.TextValidator
import app.payment7.PromoCodeEffects
import app.receiver2.CardActivationEpic
import app.receiver2.PixAnalyticsEpic
import app.receiver2.ReceiverDetailsScreen
import app.receiver2.ReceiverFormScreen
import app.receiver2.ReceiverScreenViewModel
import app.receiver2.ReceiverSwitchScreen
import app.transfer.confirm.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object PaymentsKoinModule {
    val module: Module = module {
        // The analytics controller is named explicitly for the second argument.
        factory { CardActivationEpic<ReceiverPixState, TransferEvent2, TransferFormEvent>(get(), get<WalletController>()) }
        factory { PixAnalyticsEpic<ReceiverPixState, TransferEvent2, TransferFormEvent>(get(), get<WalletController>()) }
        // Type arguments here only satisfy the compiler. Koin keys definitions by class, so
        // another definition of the same class with other type arguments would clash with this
        // one.
        factory { ReceiverSwitchScreen<ReceiverPixState, TransferEvent2, TransferFormEvent>(get(), get()) }
        factory { ReceiverScreenViewModel(get(), get(), get(), get()) }
        factory { ReceiverFormScreen(get(), get(), get()) }
        factory { NavigationMiddleware<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>() }
        factory { PromoCodeEffects<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent>(get()) }
        // Binding NameValidator under TextValidator lets consumers request the interface; without
        // the explicit type it would resolve only as NameValidator.
        factory<TextValidator> { NameValidator() }
        factory { ReceiverDetailsScreen(get(), get()) }
        factory {
            // All thirteen arguments are resolved by type, so changing the store's constructor
            // needs a matching change here. Resolution fails at injection if any type has no
            // definition.
            ReceiverFormStore(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
