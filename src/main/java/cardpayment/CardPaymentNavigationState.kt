/*
 * Navigation commands that leave the card payment flow, either to confirmation with the payment id
 * or to the failure result.
 */
package cardpayment

import app.mvi.NavigationCommand
import app.payments3.Flow
import app.payments3.StringAmount

sealed class CardPaymentNavigationState : NavigationCommand {
    /**
     * initialPaymentAmount is nullable, like the optional amount kept in the external terminal
     * state.
     */
    data class GoToConfirmation(
        val cardId: String,
        val cardPaymentFlow: Flow,
        val paymentId: String,
        val initialPaymentAmount: StringAmount?,
    ) : CardPaymentNavigationState()

    data class GoToFailResult(
        val cardId: String,
        val cardPaymentFlow: Flow,
    ) : CardPaymentNavigationState()
}
