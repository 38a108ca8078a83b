package app.checkout.state

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.Action

/**
 * Actions of the create-account confirmation store (checkout2): the account request starts
 * (Loading), ends with the created wallet account (Success) or an error (Failure); NoOp and
 * Ignored leave the state as it is.
 */
sealed class CheckoutAction : Action {
    data object NoOp : CheckoutAction()
    data object Ignored : CheckoutAction()
    data object Loading : CheckoutAction()
    data class Success(val value: PaymentAccount.WalletAccount) : CheckoutAction()
    data class Failure(val value: ErrorMessage) : CheckoutAction()
}
