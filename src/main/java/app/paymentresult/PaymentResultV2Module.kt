/*
 * Wires the payment-result screen into Koin. The presenter factory takes a PaymentResultV2State as
 * a Koin parameter and passes it on with parametersOf when it resolves the unqualified store. A
 * qualified factory builds the generic Presenter around a StateHolder that maps state to and from
 * PaymentResultV2StateParcelable. A third factory supplies the current state by reading it out of
 * a StateHolder resolved from Koin.
 */
package app.paymentresult

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.payment.flow.CopyAction
import app.payment.flow.EventMarker
import app.payment.flow.PaymentResultV2State
import app.payment.flow.TransferEvent
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2StateParcelable
import com.zallavo.presentation.fragments.paymentresultv2.toState
import com.zallavo.presentation.fragments.paymentresultv2.toStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object PaymentResultV2Module {
    /**
     * Requests for this Presenter must use the same qualifier. The presenter and state factories
     * are registered without one.
     */
    val qualifier = named("PaymentResultV2FragmentV2")

    val module = module {
        factory<PaymentResultV2Presenter> { (state: PaymentResultV2State) ->
            PaymentResultV2Presenter(
                router = get(),
                store = get(qualifier = null) { parametersOf(state) },
                stringProvider = get(),
                appLanguageProvider = get(),
            )
        }

        factory(qualifier) { buildFactory(get<InputMethodManager>()) }

        // Because this is a factory, the state is read again on every request. extractState throws
        // a NullPointerException through !! when the holder has no state yet, so this must only be
        // requested after a state has been set.
        factory<PaymentResultV2State> {
            extractState(get<StateHolder<PaymentResultV2State, PaymentResultV2StateParcelable>>())
        }
    }

    private fun buildFactory(
        inputMethodManager: InputMethodManager
    ): Presenter<
        PaymentResultV2State,
        TransferEvent,
        CopyAction,
        EventMarker,
        PaymentResultV2StateParcelable,
        PaymentResultV2Presenter
        > = Presenter(
        stateHolder = newStateHolder(),
        inputMethodManager = inputMethodManager,
    )

    private fun extractState(
        stateHolder: StateHolder<PaymentResultV2State, PaymentResultV2StateParcelable>
    ): PaymentResultV2State {
        return stateHolder.state!!
    }

    private fun newStateHolder(): StateHolder<PaymentResultV2State, PaymentResultV2StateParcelable> {
        return object : StateHolder<PaymentResultV2State, PaymentResultV2StateParcelable>() {
            override fun toParcelable(state: PaymentResultV2State): PaymentResultV2StateParcelable =
                state.toStateParcelable()

            override fun fromParcelable(parcelable: PaymentResultV2StateParcelable): PaymentResultV2State =
                parcelable.toState()

        }
    }
}
