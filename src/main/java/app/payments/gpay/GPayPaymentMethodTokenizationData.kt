/*
 * Pair of type and token strings, held by GPayPaymentMethodData as tokenizationData.
 */
package app.payments.gpay

data class GPayPaymentMethodTokenizationData(
    val type: String,
    val token: String
)
