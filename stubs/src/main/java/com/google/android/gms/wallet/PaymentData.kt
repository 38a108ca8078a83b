package com.google.android.gms.wallet

/**
 * Stand-in for Google Pay's PaymentData (play-services-wallet is not served by Maven Central):
 * the payment sheet's result as its JSON text.
 */
class PaymentData(private val json: String) {
    fun toJson(): String = json
}
