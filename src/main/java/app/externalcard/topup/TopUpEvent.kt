/*
 * Defines the actions handled by the top-up screen, grouped by source: amount entry and
 * precalculation updates, account and card selection, results of the payment request, and one-off
 * effects. The nested sealed classes let a handler match a whole group in a single branch.
 */
package app.externalcard.topup

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payment5.TransferResult
import app.payments3.RefreshMode
import app.mvi.Action
import payment.card.ExternalCard
import payment.card.ExternalCardPaymentInitResponse

/**
 * Events of the external card top-up screen.
 */
sealed class TopUpEvent : Action {

    sealed class AmountInput : TopUpEvent() {
        data class OnAmountChanged(val amount: String) : AmountInput()

        /**
         * Carries a precalculation result of the same type that FenveTraState stores as
         * lastPrecalcResult.
         */
        data class OnPrecalcStatusChanged(val precalc: TransferResult) : AmountInput()
    }

    /**
     * The field is nullable, so this action can report that no account is selected.
     */
    data class OnAccountSelected(
        val walletAccount: PaymentAccount.WalletAccount?
    ) : TopUpEvent()

    data class OnCardSelected(
        val externalCard: ExternalCard?
    ) : TopUpEvent()

    sealed class Outcome : TopUpEvent()  {
        data class Success(val response: ExternalCardPaymentInitResponse) : Outcome()
        data class Error(val uiError: ErrorMessage) : Outcome()

        /**
         * Reports progress as a RefreshMode, which is the type FenveTraState uses for its progress
         * field.
         */
        data class InProgress(val progressType: RefreshMode) : Outcome()

        object Dismissed: Outcome()
    }

    sealed class Effect : TopUpEvent() {
        object ClosedEffect: Effect()

        object ResetEffect: Effect()

        data class Error(val error: ErrorMessage) : Effect()

        object NoOpEffect : Effect()
    }
}
