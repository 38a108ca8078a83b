/*
 * Holds the values entered for a withdrawal; only destinationAccount may be null.
 */
package app.withdrawal2

import app.payments3.Currency2

data class WithdrawalFormData(
    val providerId: String,
    val currency: Currency2,
    val amount: String,
    val destinationAccount: String?,
    val sourceAccount: String
)
