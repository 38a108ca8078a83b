/*
 * Holds the immutable view state of the external-card top-up screen: the loaded wallet accounts,
 * external cards and payment methods, the chosen currency and card, the entered amount and the
 * latest precalculation result. Helper members derive readiness, the selected account and the
 * restriction for the selected currency from these fields.
 */
package app.externalcard.topup

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.RefreshMode
import app.payments3.Restriction
import payment.card.ExternalCard
import payments2.PaymentMethodV2
import payments2.PaymentType
import app.mvi.ViewState
import suggestions.SuggestedValues

data class FenveTraState(
    val initError: ErrorMessage? = null,
    val progress: RefreshMode = RefreshMode.FULL,
    val accounts: List<PaymentAccount.WalletAccount> = emptyList(),
    val externalCards: List<ExternalCard> = emptyList(),

    val selectedCurrency: Currency2.StandardCurrency? = null,
    val selectedExternalCard: ExternalCard? = null,

    val paymentMethods: List<PaymentMethodV2> = emptyList(),

    val lastPrecalcResult: TransferResult = TransferResult.NotInit,
    val enteredAmount: String = "",
    val suggestedValues: List<SuggestedValues> = emptyList(),
    val paymentInProgress: Boolean = false,
) : ViewState {
    /**
     * True only when the last precalculation result is a Success, so NotInit or any other result
     * counts as not ready.
     */
    val isPrecalcReady: Boolean
        get() = lastPrecalcResult is TransferResult.Success

    fun findSelectedAccount(): PaymentAccount.WalletAccount? {
        // Matches on the account id carried by the selected currency, and returns null when no
        // currency is selected or no loaded account has that id.
        return this.accounts.find { this.selectedCurrency?.accountId == it.id }
    }

    fun findSelectedOptionFor(type: PaymentType): Restriction? {
        val restrictions =
            paymentMethods.find { it.type == type }?.restrictions ?: return null
        return restrictions.find { it.currency == selectedCurrency }
    }
}
