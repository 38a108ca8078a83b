/*
 * One payment option: method, optional texts, image URL with fallback resource, and extra details.
 */
package app.payments3

data class CardPaymentProvider(
    val id: String,
    val type: PaymentMethod,
    val name: String?,
    val arrival: String?,
    val fee: String?,
    val imageUrl: String?,
    val imageFallbackRes: Int,
    val additionalInfo: AdditionalInfo?
)
