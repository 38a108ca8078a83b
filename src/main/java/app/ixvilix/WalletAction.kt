/*
 * Enumerates the actions of a wallet payment flow, grouped into sealed families for
 * precalculation, loading results, phone input, phone resolution and amount entry. Because each
 * family is sealed, a when over WalletAction or over one subgroup can be exhaustive without an
 * else branch. Nested objects mark steps with no data, such as reset, idle or in progress, while
 * data classes carry inputs or results.
 */
package app.ixvilix

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.ExternalUser
import app.payments3.RefreshMode
import app.mvi.Action
import payments2.PaymentMethodV2
import suggestions.SuggestedValues

sealed class WalletAction : Action {
    sealed class PrecalcState : WalletAction() {
        object PrecalcIdle : PrecalcState()
        object PrecalcReset : PrecalcState()
        object PrecalcInProgress : PrecalcState()
        /**
         * The error is private, so code outside this class cannot read it back, though data class
         * equality and hashCode still use it.
         */
        data class Error(private val error: ErrorMessage) : PrecalcState()
    }

    sealed class ResultState : WalletAction() {
        object ResultNone : ResultState()
        data class InProgress(val progressType: RefreshMode) : ResultState()
        data class Error(val uiError: ErrorMessage) : ResultState()
        /**
         * Loaded screen data: externalUser and invitePrecalcMethod may be null, and every other
         * field is required.
         */
        data class Success(
            val walletPhone: String,
            val accounts: List<PaymentAccount.WalletAccount>,
            val suggestedValues: List<SuggestedValues>,
            val externalUser: ExternalUser?,
            val currency: Currency2.StandardCurrency,
            val precalcMethod: PaymentMethodV2,
            val invitePrecalcMethod: PaymentMethodV2?,
        ) : ResultState()
    }

    /**
     * Accepts null as well as an account.
     */
    data class OnAccountSelected(val walletAccount: PaymentAccount.WalletAccount?) : WalletAction()
    data class OnHelperTextChanged(val comment: String) : WalletAction()

    sealed class PhoneState : WalletAction() {
        data class OnFocusPhoneChanged(val phone: String) : PhoneState()
        data class OnPhoneChanged(val phone: String) : PhoneState()
        object PhoneStateReset : PhoneState()
        data class Error(val uiError: ErrorMessage) : PhoneState()
        data class Success(
            val externalUser: ExternalUser?,
        ) : PhoneState()
    }

    sealed class PhoneResolution : WalletAction() {
        object PhoneResolutionReset : PhoneResolution()
        object PhoneResolutionIdle : PhoneResolution()
        object PhoneResolutionInProgress : PhoneResolution()
        data class PhoneResolvingError(val error: ErrorMessage) : PhoneResolution()
        data class OnGetPhoneDataUrl(val uri: String) : PhoneResolution()
    }

    /**
     * Takes amount input as raw text and precalculation results as a TransferResult.
     */
    sealed class AmountAction : WalletAction() {
        data class OnAmountChanged(val amount: String) : AmountAction()
        data class OnPrecalcStatusChanged(val precalc: TransferResult) : AmountAction()
    }
}
