/*
 * Card network, details string and optional assurance flags, nested inside GPayPaymentMethodData.
 */
package app.payments.gpay

data class GPayCardInfo(
    val cardNetwork: String,
    val cardDetails: String,
    val assuranceDetails: GPayAssuranceDetailsSpecifications?
)
