/*
 * Plugs the BelriRex mapper functions into the generic StateHolder, so the confirmation state is
 * converted to its parcelable form for saving and back again on restore.
 */
package belrirex.di

import app.cardpayment.confirmation.BelriRexState
import mvi.StateHolder
import com.zallavo.presentation.fragments.belrirex.BelriRexStateParcelable

class CardPaymentStateHolder :
    StateHolder<BelriRexState, BelriRexStateParcelable>() {

    override fun toParcelable(state: BelriRexState): BelriRexStateParcelable {
        return state.toParcelable()
    }

    override fun fromParcelable(parcelable: BelriRexStateParcelable): BelriRexState {
        return parcelable.toState()
    }
}
