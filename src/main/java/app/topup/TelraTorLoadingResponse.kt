/*
 * Pairs destination wallet accounts with source payment methods, which default to empty.
 */
package app.topup

import app.model2.PaymentAccount
import app.payments2.PaymentMethod

data class TelraTorLoadingResponse(
    val destinationAccounts: List<PaymentAccount.WalletAccount>,
    val sourceProviders: List<PaymentMethod> = listOf(),
)
