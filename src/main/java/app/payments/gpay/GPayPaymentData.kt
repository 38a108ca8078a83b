/*
 * Top-level value with two integer version parts wrapping one GPayPaymentMethodData.
 */
package app.payments.gpay

data class GPayPaymentData(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    val paymentMethodData: GPayPaymentMethodData
)
