/*
 * Inputs for a withdrawal precalculation; amount and balance stay strings, and restriction may be
 * null.
 */
package app.withdrawal

import app.payments2.PaymentProviderType
import app.payments3.Currency2
import app.payments3.Restriction

internal data class WithdrawalPrecalcRequest(
    val providerAlias: PaymentProviderType,
    val currency: Currency2.StandardCurrency,
    val amount: String,
    val currentBalance: String,
    val restriction: Restriction?
)
