/*
 * Closed set of payment method variants, each holding the details that identify one method;
 * because the class is sealed, a when over PaymentMethod2 can cover every variant without an else
 * branch.
 */
package app.payment5

sealed class PaymentMethod2 {

    /**
     * Only walletId is required here; user name and phone may be null.
     */
    data class WalletMethod(
        val walletId: String,
        val userName: String?,
        val phone: String?
    ) : PaymentMethod2()

    data class CardMethod(
        val pan: String?,
        val cardholder: String?,
    ) : PaymentMethod2()

    /**
     * The SEPA, PayMaya, Gcash, Pix and Wbank variants share identical fields but are separate
     * types, so data class equality never matches across them.
     */
    data class SepaMethod(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class PayMayaMethod(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class GcashMethod(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class PixMethod(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class WbankMethod(
        val number: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    data class GPayMethod(
        val pan: String?,
    ) : PaymentMethod2()

    data class MobileMoneyMethod(
        val number: String?,
        val serviceProvider: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?
    ) : PaymentMethod2()

    /**
     * Carries no data, so a single shared instance serves every use.
     */
    object OtherMethod : PaymentMethod2()

    data class GoalMethod(val goalId: String) : PaymentMethod2()
}
