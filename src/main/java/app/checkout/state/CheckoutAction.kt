package app.checkout.state

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.Action

/**
 * Actions of the create-account confirmation store (app.checkout2.CheckoutStore): the view's
 * Submit (create the account in the selected currency), Cancel and TopUp, and the creation's
 * progress and outcome.
 */
sealed class CheckoutAction : Action {
    data object NoOp : CheckoutAction()
    data object Ignored : CheckoutAction()
    data object Submit : CheckoutAction()
    data object Cancel : CheckoutAction()
    data object TopUp : CheckoutAction()
    data object Loading : CheckoutAction()
    data class Success(val value: PaymentAccount.WalletAccount) : CheckoutAction()
    data class Failure(val value: ErrorMessage) : CheckoutAction()
}
