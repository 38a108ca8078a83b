/*
 * Minimum and maximum amount for one currency, both held as strings.
 */
package app.payments3

data class Restriction(
    val currency: Currency2,
    val minAmount: String,
    val maxAmount: String
)
