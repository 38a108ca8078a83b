/*
 * A sealed hierarchy of payment methods, each variant carrying the holder's first, last and
 * optional middle name plus its own account data. Every variant overrides the same three shared
 * properties, so code can read country, maskedPan and panBin without knowing which variant it
 * holds.
 */
package app.transfer3

import app.payments3.AccountType

/**
 * Because the class is sealed, a when over PaymentMethod can cover every variant without an else
 * branch, and adding a variant makes such exhaustive expressions fail to compile until they handle
 * it.
 */
sealed class PaymentMethod {
    /**
     * Each variant supplies this and the two properties below as constructor overrides, so they
     * are always set at construction.
     */
    abstract val country: CountryInfo
    abstract val maskedPan: String
    abstract val panBin: String

    /**
     * Holds the card data as an encoded string, whereas CardToken holds a token instead.
     */
    data class Card(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val encodedCardDetails: String,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    data class CardToken(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val token: String,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    /**
     * Carries only the name fields and the shared properties; PayMaya has the same shape.
     */
    data class Gcash(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    /**
     * bankName and bankCode default to empty strings, so callers may omit them, and data class
     * equality still compares them.
     */
    data class Iban(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
        val bankName: String = "",
        val bankCode: String = "",
    ) : PaymentMethod()

    data class MobileMoney(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val serviceProvider: String,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    data class PayMaya(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    data class Pix(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val cpfNumber: String,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()

    /**
     * The widest variant: document and contact fields are nullable, while routing details are
     * required.
     */
    data class Wbank(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val bankName: String,
        val routingType: String,
        val routingNumber: String,
        val docType: String?,
        val docNumber: String?,
        val contactNumber: String?,
        val contactEmail: String?,
        val type: AccountType,
        override val country: CountryInfo,
        override val maskedPan: String,
        override val panBin: String,
    ) : PaymentMethod()
}
