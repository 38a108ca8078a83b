/*
 * Immutable view state whose defaults describe the screen before loading: full refresh mode, no
 * error, no accounts or selection, no amount, comment or link, and generation not running; any
 * change must go through copy.
 */
package app.zaltafen.model

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments3.RefreshMode
import suggestions.SuggestedValues

data class ZaltaFenState(
    val progressType: RefreshMode = RefreshMode.FULL,
    val initError: ErrorMessage? = null,
    val selectedAccount: PaymentAccount.WalletAccount? = null,
    val accounts: List<PaymentAccount.WalletAccount> = emptyList(),
    val enteredAmount: String? = null,
    val paymentComment: String? = null,
    val suggestedValues: List<SuggestedValues> = emptyList(),
    val paymentLink: String? = null,
    val paymentLinkGenerationInProgress: Boolean = false
) : ViewState
