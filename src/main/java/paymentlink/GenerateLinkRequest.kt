/*
 * Holds link-generation input; the amount is an unparsed string, and both amount and comment are
 * nullable.
 */
package paymentlink

import app.model2.PaymentAccount.WalletAccount

data class GenerateLinkRequest(
    val paymentLink: String,
    val selectedAccount: WalletAccount,
    val enteredAmount: String?,
    val paymentComment: String?,
)
