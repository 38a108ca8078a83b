/*
 * Registers Koin factory definitions for the five confirmation effects and for the store that
 * combines them. Every definition is a factory, so each resolution builds a new instance, and the
 * store's untyped get() calls are matched by constructor parameter type.
 */
package app.confirmation2

import payment.confirmation.CountdownEffect
import payment.confirmation.ConfirmPaymentEffect
import payment.confirmation.LoadPaymentIdEffect
import payment.confirmation.LoadPaymentStatusEffect
import payment.confirmation.NavigateBackEffect
import payment.confirmation2.ZaltaVoState
import org.koin.dsl.module

object CodeConfirmationModule {

    val module = module {
        factory { ConfirmPaymentEffect(get(), get()) }
        factory { NavigateBackEffect() }
        factory { LoadPaymentStatusEffect(get(), get()) }
        factory { LoadPaymentIdEffect(get()) }
        factory { CountdownEffect() }

        // The caller passes the initial state as a definition parameter when resolving the store;
        // the container supplies the other six arguments.
        factory { (initialState: ZaltaVoState) ->
            CodeConfirmationStore(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                initialState
            )
        }
    }
}
