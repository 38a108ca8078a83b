package transfer2

enum class PaymentMethodType {
    CARD, GPAY, SEPA, SOFORT, BLIK, WBANK, PIX,

    GCASH, MOBILE, PAYMAYA,

    /**
     * The fallback for any name fromName cannot match, null included.
     */
    UNKNOWN;
}

// Case-insensitive lookup by name; unknown or null names map to UNKNOWN.
fun fromName(type: String?): PaymentMethodType {
    return PaymentMethodType.entries.firstOrNull { it.name.lowercase() == type?.lowercase() } ?: PaymentMethodType.UNKNOWN
}
