package paymentlink

/**
 * What a payment link asks for: an optional amount, the currency code and an optional comment.
 */
data class LinkDetails(
    val amount: String?,
    val currencyCode: String,
    val comment: String?,
)
