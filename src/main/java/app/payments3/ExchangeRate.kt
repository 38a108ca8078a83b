/*
 * Quoted rate for a request, trade side and currency pair, with the value kept as a string.
 */
package app.payments3

data class ExchangeRate(
    val requestId: String,
    val operation: TradeSide,
    val toCurrency: Currency2,
    val fromCurrency: Currency2,
    val value: String,
) {

}
