/*
 * Holds the two currencies of an exchange, the source and the target.
 */
package app.payments3

data class ExchangeLatestPair(
    val toCurrency: Currency2,
    val fromCurrency: Currency2
)
