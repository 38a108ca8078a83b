package payment

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments3.Currency2
import app.payments3.RefreshMode
import app.payments3.Restriction
import app.payment5.TransferResult
import payment.card.ExternalCard
import payments2.PaymentMethodV2
import payments2.PaymentType
import suggestions.SuggestedValues

/**
 * The withdrawal to an external card: the wallet accounts and saved cards on offer, the chosen
 * currency and card, the payment methods and the amount entered. Progress starts at FULL.
 */
data class PaymentState(
    val error: ErrorMessage? = null,
    val refreshMode: RefreshMode = RefreshMode.FULL,
    val walletAccounts: List<PaymentAccount.WalletAccount> = emptyList(),
    val externalCards: List<ExternalCard> = emptyList(),

    val selectedCurrency: Currency2.StandardCurrency? = null,
    val selectedExternalCard: ExternalCard? = null,

    val paymentMethods: List<PaymentMethodV2> = emptyList(),

    val enteredAmount: String = "",
    val suggestedValues: List<SuggestedValues> = emptyList(),
    val paymentInProgress: Boolean = false,
    val transferResult: TransferResult = TransferResult.NotInit,
    val cardFormVisible: Boolean = false,
) : ViewState {

    /** Proceeding needs a successful precalculation (as FenveTraState.isPrecalcReady). */
    val proceedEnabled: Boolean
        get() = transferResult is TransferResult.Success

    /** The account whose id is the selected currency's accountId, or null. */
    fun findSelectedAccount(): PaymentAccount.WalletAccount? =
        walletAccounts.find { selectedCurrency?.accountId == it.id }

    /** The first method of this type, or null. */
    fun findPaymentMethod(type: PaymentType): PaymentMethodV2? =
        paymentMethods.find { it.type == type }

    /** The restriction of the method of this type for the selected currency, or null. */
    fun findRestriction(type: PaymentType): Restriction? =
        findPaymentMethod(type)?.restrictions?.find { it.currency == selectedCurrency }
}
