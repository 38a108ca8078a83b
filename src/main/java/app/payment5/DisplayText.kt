/*
 * Picks one display string per payment method: a wallet tries user name, then phone, then wallet
 * id; the rest show their PAN, number or goal id, with null becoming empty text.
 */
package app.payment5

fun PaymentMethod2.toDisplayText(): String = when (this) {
    is PaymentMethod2.CardMethod -> pan ?: ""
    is PaymentMethod2.GoalMethod -> goalId
    PaymentMethod2.OtherMethod -> ""
    is PaymentMethod2.WalletMethod -> userName
        ?: phone
        ?: walletId
    is PaymentMethod2.GPayMethod -> pan ?: ""

    is PaymentMethod2.SepaMethod -> number ?: ""
    is PaymentMethod2.WbankMethod -> number ?: ""
    is PaymentMethod2.PixMethod -> number ?: ""
    is PaymentMethod2.GcashMethod -> number ?: ""
    is PaymentMethod2.MobileMoneyMethod -> number ?: ""
    is PaymentMethod2.PayMayaMethod -> number ?: ""
}
