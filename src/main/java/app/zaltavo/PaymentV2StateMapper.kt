/*
 * Copies the two fields, paymentIdHash and confirmationId, between ZaltaVoState and
 * ZaltaVoParcelable in both directions. The two functions must stay mirror images, or restored
 * state will differ from saved state.
 */
package app.zaltavo

import com.zallavo.presentation.fragments.zaltavo.ZaltaVoParcelable
import payment.confirmation2.ZaltaVoState

object PaymentV2StateMapper {
    
    fun toParcelable(state: ZaltaVoState): ZaltaVoParcelable {
        return ZaltaVoParcelable(
            paymentIdHash = state.paymentIdHash,
            confirmationId = state.confirmationId
        )
    }
    
    fun fromParcelable(parcelable: ZaltaVoParcelable): ZaltaVoState {
        return ZaltaVoState(
            paymentIdHash = parcelable.paymentIdHash,
            confirmationId = parcelable.confirmationId
        )
    }
}
