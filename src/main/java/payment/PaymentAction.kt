/*
 * Actions dispatched into the payment flow: picking a card or wallet account, the card-entry
 * lifecycle, amount edits with precalculation results, and submission outcomes. Nested sealed
 * groups let a handler match a whole group with one `is` branch. A `when` over the hierarchy can
 * still be exhaustive.
 */
package payment

import app.model2.PaymentAccount
import payment.card.ExternalCard
import payment.card.ExternalCardPaymentInitResponse
import app.transfer3.PaymentMethod
import app.error.ErrorMessage
import app.mvi.Action
import app.payment5.TransferResult
import app.payments3.RefreshMode

sealed class PaymentAction : Action {

    /**
     * The card is nullable, so handlers must cover the case with no card.
     */
    data class OnCardSelected(val externalCard: ExternalCard?) : PaymentAction()

    data class OnAccountSelected(val walletAccount: PaymentAccount.WalletAccount?) : PaymentAction()

    sealed class CardAction : PaymentAction() {

        /**
         * Actions without data are objects, so one shared instance serves every dispatch.
         */
        object CardReset : CardAction()

        data class OnCardEntered(val card: PaymentMethod.Card) : CardAction()

        data class Error(val error: ErrorMessage) : CardAction()

        object CardSubmitted : CardAction()

        object CardDismissed : CardAction()

        object CardBackPressed : CardAction()

    }

    sealed class AmountAction : PaymentAction() {
        /**
         * The amount arrives as raw entered text, so any parsing is up to the handler.
         */
        data class OnAmountChanged(val amount: String) : AmountAction()
        data class OnPrecalcStatusChanged(val precalc: TransferResult) : AmountAction()
    }

    sealed class SubmitResult : PaymentAction() {
        /**
         * The submission result; Error, InProgress and SubmitIdle are the other outcomes.
         */
        data class Success(val response: ExternalCardPaymentInitResponse) : SubmitResult()
        data class Error(val uiError: ErrorMessage) : SubmitResult()
        data class InProgress(val progressType: RefreshMode) : SubmitResult()
        object SubmitIdle : SubmitResult()
    }
}
