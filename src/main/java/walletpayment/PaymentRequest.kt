package walletpayment

/**
 * What the payment sheet is opened with: the amount, its currency and the country of the payer.
 */
data class PaymentRequest(
    val amount: String,
    val currency: String,
    val countryCode: String
)
