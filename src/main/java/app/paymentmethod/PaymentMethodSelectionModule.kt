/*
 * Registers in Koin how to build the payment-method selection presenter and its generic Presenter
 * wrapper. The presenter factory takes the initial selection state as a parameter and passes it on
 * when resolving HomeStore, so the store it receives starts from that state. A second, qualified
 * factory builds the wrapper that pairs it with the state mapper.
 */
package app.paymentmethod

import app.di7.AppComponent
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionStateParcelable
import home.HomeStore
import mvi.Presenter
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState

object PaymentMethodSelectionModule {
    val paymentMethodSelectionQualifier: StringQualifier = named("PaymentMethodSelection")

    val module: Module = module {
        // Callers must supply the initial state with parametersOf, and each resolution builds a
        // new presenter.
        factory<PaymentMethodSelectionPresenter> { (initialState: PaymentMethodSelectionState) ->
            PaymentMethodSelectionPresenter(
                router = get<AppComponent>(),
                store = get<HomeStore>(
                    parameters = { parametersOf(initialState) }
                )
            )
        }

        // Resolvable only with paymentMethodSelectionQualifier; inputMethodManager comes from
        // whatever Koin has registered.
        factory<Presenter<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect, PaymentMethodSelectionStateParcelable, PaymentMethodSelectionPresenter>>(
            paymentMethodSelectionQualifier
        ) {
            Presenter(
                stateHolder = PaymentMethodSelectionStateMapper(),
                inputMethodManager = get()
            )
        }
    }
}
