/*
 * Precalculated total and currency; fee is nullable, total is not.
 */
package app.withdrawal

import app.payments3.Currency2

internal data class WithdrawalPrecalcResponse(
    val fee: String?,
    val total: String,
    val currency: Currency2
)
