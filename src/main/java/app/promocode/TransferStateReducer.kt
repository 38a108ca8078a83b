/*
 * Returns the given state unchanged for every PaymentSource event, so PromoCodeReducer's
 * PaymentSource branch keeps stateV1 as it was.
 */
package app.promocode

import app.mvi.Reducer
import app.receiver.state2.ReceiverStateOld
import app.transfer3.PaymentSource

internal object TransferStateReducer : Reducer<ReceiverStateOld, PaymentSource> {
    override fun reduce(
        action: PaymentSource,
        state: ReceiverStateOld,
    ): ReceiverStateOld = state
}
