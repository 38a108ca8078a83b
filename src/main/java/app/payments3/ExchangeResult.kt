/*
 * Outcome of an exchange payment: its state, whether it is final, both amounts as strings, and the
 * trade side.
 */
package app.payments3

data class ExchangeResult(
    val paymentId: String,
    val code: PaymentState,
    val isFinal: Boolean,
    val toCurrency: Currency2,
    val toAmount: String,
    val fromCurrency: Currency2,
    val fromAmount: String,
    val operation: TradeSide
)
