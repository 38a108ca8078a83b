/*
 * Immutable state for a screen that sends money to a phone number, holding prefilled inputs,
 * wallet accounts, the entered phone and amount, precalculation results and progress flags. Being
 * a data class, it is updated through copy. Its helper methods read selectedCurrency to find the
 * matching restriction and account, and combine flags to decide whether the withdrawal may
 * proceed.
 */
package app.ixvilix

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.ExternalUser
import app.payments3.RefreshMode
import app.payments3.Restriction
import payments2.PaymentMethodV2
import app.mvi.ViewState
import suggestions.SuggestedValues

internal data class IxviLixState(
    val initialPhone: String? = null,
    val initialAmount: String? = null,
    val amountIsReadOnly: Boolean = false,

    val initError: ErrorMessage? = null,

    val selectedCurrency: Currency2.StandardCurrency? = null,
    val progress: RefreshMode = RefreshMode.FULL,

    val yourPhone: String? = null,
    val accounts: List<PaymentAccount.WalletAccount> = emptyList(),
    val accountIsChangeable: Boolean = true,

    val enteredPhone: String = "+",
    val phoneError: ErrorMessage? = null,
    val phoneCheckProgress: Boolean = false,

    val externalUser: ExternalUser? = null,
    val precalcMethod: PaymentMethodV2? = null,
    val invitePrecalcMethod: PaymentMethodV2? = null,
    val lastPrecalcResult: TransferResult = TransferResult.NotInit,

    val enteredAmount: String = "",
    val paymentComment: String? = null,
    val paymentCommentIsReadOnly: Boolean = false,
    val suggestedValues: List<SuggestedValues> = emptyList(),

    val paymentInProgress: Boolean = false
) : ViewState {
    /**
     * True only when no phone was supplied up front; an empty string still counts as supplied.
     */
    val noInitialPhone: Boolean get() = initialPhone == null

    // Temporary users are checked against the invite method's restrictions
    fun findSelectedCurrencyOption(): Restriction? {
        val restrictions = if (externalUser?.isTemporaryUser == true)
            invitePrecalcMethod?.restrictions else precalcMethod?.restrictions
        // Returns null when the chosen precalc method is absent or no restriction matches the
        // selected currency; the first match wins.
        return restrictions?.find { it.currency == selectedCurrency }
    }

    fun findSelectedAccount(): PaymentAccount.WalletAccount? {
        // Matches account id to the selected currency's accountId, returning the first match or
        // null.
        return accounts.find { it.id == selectedCurrency?.accountId }
    }

    fun isWithdrawalAllowed(): Boolean {
        // All four must hold: a successful precalculation, no phone check or payment running, and
        // a known external user.
        return lastPrecalcResult is TransferResult.Success
                && !phoneCheckProgress
                && !paymentInProgress
                && externalUser != null
    }
}
