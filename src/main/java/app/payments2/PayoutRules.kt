package app.payments2

import payments2.PaymentMessages

/** Payout timing of a transfer method beyond the [payments2.PayoutSpeed] groups. */
object PayoutRules {

    /** A method that no payout-speed group lists arrives in a few hours (as PaymentMessages.resourceId). */
    fun isDelayed(methodType: String, toCurrency: String): Boolean =
        PaymentMessages.resourceIdOrNull(methodType, toCurrency) == null
}
