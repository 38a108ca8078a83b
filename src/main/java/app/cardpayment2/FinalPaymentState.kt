/*
 * Actions reporting how a card payment ended; only the received case wraps a final result state,
 * while the other four carry no data.
 */
package app.cardpayment2

import app.mvi.Action

sealed class FinalPaymentState : Action {
    data class FinalPaymentStateReceived(val state: CardPaymentResultState.FinalState) : FinalPaymentState()
    object FinalPaymentStateCancelled : FinalPaymentState()
    object FinalPaymentStateTimeout : FinalPaymentState()
    object FinalPaymentStateFailed : FinalPaymentState()
    object FinalPaymentStateUnknown : FinalPaymentState()
}
