/*
 * Folds FinalPaymentState actions into CardPaymentResultState: only a received final state or an
 * unknown outcome changes the state, while failure, timeout and cancellation return it as it was.
 */
package app.payment.store

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.mvi.Reducer

class PaymentReducer : Reducer<CardPaymentResultState, FinalPaymentState> {

    override fun reduce(action: FinalPaymentState, state: CardPaymentResultState): CardPaymentResultState {
        // This when is used as an expression with no else, so it must cover every
        // FinalPaymentState subtype; a new subtype won't compile until it is handled here.
        return when(action) {
            is FinalPaymentState.FinalPaymentStateFailed ->
                state

            is FinalPaymentState.FinalPaymentStateTimeout,
            is FinalPaymentState.FinalPaymentStateCancelled ->
                state

            is FinalPaymentState.FinalPaymentStateReceived ->
                state.copy(finalState = action.state)

            is FinalPaymentState.FinalPaymentStateUnknown ->
                state.copy(paymentResponseTimeout = true)
        }
    }

}
