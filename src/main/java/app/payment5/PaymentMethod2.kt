package app.payment5

/**
 * Sealed, so a when over it with no else branch must list every subtype below. Adding a subtype
 * breaks such expressions until they handle it.
 */
sealed class PaymentMethod2 {

    data class Wallet(
        val walletId: String,
        val userName: String?,
        val phone: String?
    ) : PaymentMethod2()

    data class Card(
        val pan: String?,
        val cardholder: String?,
    ) : PaymentMethod2()

    data class Sepa(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class PayMaya(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class Gcash(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class Pix(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class Wbank(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class GPay(
        val pan: String?,
    ) : PaymentMethod2()

    data class MobileMoney(
        val number: String?,
        val serviceProvider: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    /**
     * A single shared instance with no fields, so every other method is equal to every other and
     * carries no details.
     */
    object OtherMethod : PaymentMethod2()

    data class Goal(val goalId: String) : PaymentMethod2()
}
