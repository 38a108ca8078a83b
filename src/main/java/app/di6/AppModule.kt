/*
 * Registers Koin factory definitions for the receiver (IBAN) transfer screen, so each lookup
 * builds a new instance rather than sharing one. Constructor arguments are filled by `get()`,
 * which resolves each parameter by type from the loaded modules. The screen, epic, actor,
 * middleware and effect types are bound to `ReceiverIbanState`, `ReceiverAction` and
 * `FormMessage`, plus `app.mvi.Event` where a fourth type argument is needed.
 */
package app.di6

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.payment7.PromoCodeEffects
import app.receiver2.AccountNumberActor
import app.receiver2.DetailsReceiverScreen
import app.receiver2.ErrorStateFeature
import app.receiver2.IbanScreen
import app.receiver2.ReceiverPromoCodeScreen
import app.receiver2.ReceiverCardEpic
import app.receiver2.ReceiverSimpleScreen
import app.receiver2.TransferReceiverScreen
import app.screen.Amplitude3
import app.transfer.confirm.NavigationMiddleware
import app.receiver.state.ReceiverIbanState
import app.transfer3.FormMessage
import app.transfer3.ReceiverAction
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    val Module: Module = module {

        factory<ReceiverCardEpic<ReceiverIbanState, ReceiverAction, FormMessage>> { ReceiverCardEpic(get()) }

        // The second dependency is looked up by its concrete type.
        factory<IbanScreen<ReceiverIbanState, ReceiverAction, FormMessage>> { IbanScreen(get(), get<Amplitude3>()) }

        factory<ReceiverSimpleScreen> { ReceiverSimpleScreen(get(), get()) }

        factory<TransferReceiverScreen<ReceiverIbanState, ReceiverAction, FormMessage>> { TransferReceiverScreen(get(), get()) }

        // Has no dependencies, so every request returns a fresh instance with nothing to resolve.
        factory<ErrorStateFeature> { ErrorStateFeature() }

        factory<AccountNumberActor<ReceiverIbanState, ReceiverAction, FormMessage>> { AccountNumberActor(get()) }

        factory<ReceiverPromoCodeScreen> { ReceiverPromoCodeScreen(get(), get(), get(), get()) }

        factory<NavigationMiddleware<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>> { NavigationMiddleware() }

        factory<PromoCodeEffects<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>> { PromoCodeEffects(get()) }

        factory<TextValidator> {
            // Requests for `TextValidator` receive a `NameValidator`; this compiles only because
            // `NameValidator` is a subtype of `TextValidator`.
            createDefaultPolicy()
        }

        factory<DetailsReceiverScreen> { DetailsReceiverScreen(get(), get(), get()) }

        // All fourteen arguments are resolved when a store is requested; if any type has no
        // definition in a loaded module, that lookup fails.
        factory<TransferFormStore> {
            TransferFormStore(
                get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }

    private fun createDefaultPolicy(): NameValidator {
        return NameValidator()
    }

}
