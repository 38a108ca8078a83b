/*
 * Precalculation result with an optional fee, a total and a currency, with amounts kept as
 * strings.
 */
package app.topup

import app.payments3.Currency2 as Currency

data class TopUpPrecalcResponse(
    val fee: String?,
    val total: String,
    val currency: Currency,
)
