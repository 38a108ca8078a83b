/*
 * Models the three forms of payment details a transfer can carry: encoded card data, a card token
 * with an encoded CVV, or IBAN bank details.
 */
package app.transfer3

/**
 * The base keeps country private, so each variant declares its own public country. maskedPan and
 * panBin are open and overridden, so reading them through the base returns the variant's values.
 */
sealed class CardDetails(
    private val country: CountryInfo,
    open val maskedPan: String,
    open val panBin: String
) {
    data class Card(
        val firstName: String,
        val lastName: String,
        val encodedCardDetails: String,
        val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String
    ) : CardDetails(country, maskedPan, panBin)

    data class CardToken(
        val firstName: String,
        val lastName: String,
        val token: String,
        val encodedCvv: String,
        val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String
    ) : CardDetails(country, maskedPan, panBin)

    /**
     * isSaveIbanToken defaults to false and is the only field here that callers may omit.
     */
    data class IbanDetails(
        val firstName: String,
        val lastName: String,
        val bankName: String,
        val bankCode: String,
        val isSaveIbanToken: Boolean = false,
        val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String
    ) : CardDetails(country, maskedPan, panBin)
}
