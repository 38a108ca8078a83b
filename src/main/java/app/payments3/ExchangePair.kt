/*
 * Currency exchange pair with optional string min and max limits per side.
 */
package app.payments3

data class ExchangePair(
    val toCurrency: Currency2,
    val toMinAmount: String?,
    val toMaxAmount: String?,
    val fromCurrency: Currency2,
    val fromMinAmount: String?,
    val fromMaxAmount: String?,
)
