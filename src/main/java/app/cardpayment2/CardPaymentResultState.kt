/*
 * Holds the view state of a card payment result screen: the card id, the payment flow and a
 * required initial state, plus an optional final state, a timeout flag and an initial amount.
 */
package app.cardpayment2

import app.payments3.Flow
import app.payments3.StringAmount
import app.mvi.ViewState

data class CardPaymentResultState(
    val cardId: String,
    val cardPaymentFlow: Flow,
    val initialState: InitialState,
    val finalState: FinalState? = null,
    val paymentResponseTimeout: Boolean = false,
    val initialPaymentAmount: StringAmount? = null
) : ViewState {
    sealed class InitialState {
        object InitialStateNew : InitialState()
        data class InitialStateProcessing(val paymentIdHash: String) : InitialState()
    }

    sealed class FinalState {
        object FinalStateSuccess : FinalState()
        object FinalStateFailure : FinalState()
        object FinalStateCancelled : FinalState()
    }
}
