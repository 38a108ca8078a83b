/*
 * Adapts the StateHolder contract to the extension mappings, so the presenter can turn selection
 * state into its parcelable form and back. Neither direction adds logic of its own.
 */
package app.paymentmethod

import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionStateParcelable
import mvi.StateHolder
import paymentmethod.PaymentMethodSelectionState

class PaymentMethodSelectionStateMapper : StateHolder<PaymentMethodSelectionState, PaymentMethodSelectionStateParcelable>() {
    override fun toParcelable(state: PaymentMethodSelectionState): PaymentMethodSelectionStateParcelable {
        return state.toParcelable()
    }

    override fun fromParcelable(parcelable: PaymentMethodSelectionStateParcelable): PaymentMethodSelectionState {
        return parcelable.toState()
    }
}
