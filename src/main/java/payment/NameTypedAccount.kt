package payment

import app.payment5.PaymentMethod2

/** The name a payment shows for one side's account: the holder's name where the method has one, else its number. */
fun toNameTypedAccount(method: PaymentMethod2): String = when (method) {
    is PaymentMethod2.WalletMethod -> method.userName ?: method.phone ?: method.walletId
    is PaymentMethod2.CardMethod -> method.cardholder ?: method.pan.orEmpty()
    is PaymentMethod2.SepaMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.PayMayaMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.GcashMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.PixMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.WbankMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.MobileMoneyMethod -> fullName(method.firstName, method.middleName, method.lastName) ?: method.number.orEmpty()
    is PaymentMethod2.GPayMethod -> method.pan.orEmpty()
    is PaymentMethod2.GoalMethod -> method.goalId
    PaymentMethod2.OtherMethod -> ""
}

private fun fullName(vararg parts: String?): String? =
    parts.filterNot { it.isNullOrBlank() }.joinToString(" ").takeIf { it.isNotEmpty() }
