/*
 * Initial payment-link data: the preselected wallet account, all accounts, suggested values and
 * the link.
 */
package paymentlink

import app.model2.PaymentAccount.WalletAccount
import suggestions.SuggestedValues

data class ZaltaFenLinkInitResponse(
    val selectedAccount: WalletAccount,
    val allAccounts: List<WalletAccount>,
    val suggestedValues: List<SuggestedValues>,
    val paymentLink: String,
)
