/*
 * Sealed set of actions for the payment-link screen, covering link generation with its loading,
 * success and error results, input of the amount, comment and account, and the back, close and
 * submit steps.
 */
package app.zaltafen.model

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.Action
import app.payments3.RefreshMode
import paymentlink.ZaltaFenLinkInitResponse

sealed class ZaltaFenAction : Action {
    object Generate : ZaltaFenAction()
    data class Success(val response: ZaltaFenLinkInitResponse) : ZaltaFenAction()
    object Back : ZaltaFenAction()
    /**
     * Because both submit outcomes share this parent, one is Submit branch in a when can match
     * either of them.
     */
    sealed class Submit : ZaltaFenAction() {
        object SubmitConfirmed : Submit()
        object SubmitCancelled : Submit()
    }

    data class OnAccountSelected(
        val account: PaymentAccount.WalletAccount?
    ) : ZaltaFenAction()

    data class Loading(
        val progressType: RefreshMode
    ) : ZaltaFenAction()

    data class OnAmountChanged(val amount: String) : ZaltaFenAction()
    data class OnCommentChanged(val comment: String) : ZaltaFenAction()
    data class Error(val uiError: ErrorMessage) : ZaltaFenAction()

    object Close : ZaltaFenAction()
}
