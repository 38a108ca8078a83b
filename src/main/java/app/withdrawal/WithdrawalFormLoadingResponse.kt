/*
 * Wallet source accounts plus destination payment methods, which default to an empty list.
 */
package app.withdrawal

import app.model2.PaymentAccount
import app.payments2.PaymentMethod

internal data class WithdrawalFormLoadingResponse(
    val sourceAccounts: List<PaymentAccount.WalletAccount>,
    val destinationProviders: List<PaymentMethod> = emptyList(),
)
