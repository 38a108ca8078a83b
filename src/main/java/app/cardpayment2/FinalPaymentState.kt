package app.cardpayment2

import app.mvi.Action as Action2

/**
 * Only FinalPaymentStateReceived carries a FinalState; the other cases hold no data.
 */
sealed class FinalPaymentState : Action2 {
    data class FinalPaymentStateReceived(val state: CardPaymentResultState.FinalState) : FinalPaymentState()
    object FinalPaymentStateCancelled : FinalPaymentState()
    object FinalPaymentStateTimeout : FinalPaymentState()
    object FinalPaymentStateFailed : FinalPaymentState()
    object FinalPaymentStateUnknown : FinalPaymentState()
}
