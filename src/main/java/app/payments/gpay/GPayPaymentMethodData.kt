/*
 * Groups type, description, card info and tokenization data; each GPayPaymentData holds one.
 */
package app.payments.gpay

data class GPayPaymentMethodData(
    val type: String,
    val description: String,
    val info: GPayCardInfo,
    val tokenizationData: GPayPaymentMethodTokenizationData
)
