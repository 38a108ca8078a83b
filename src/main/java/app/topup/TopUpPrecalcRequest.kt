/*
 * Input for a precalculation: provider, standard currency, amount as text and an optional
 * restriction.
 */
package app.topup

import app.payments3.Currency2 as Currency
import app.payments3.Restriction

data class TopUpPrecalcRequest(
    val providerId: String,
    val currency: Currency.StandardCurrency,
    val amount: String,
    val restriction: Restriction?,
)
