// Stand-in (stubs/): Google Pay (play-services-wallet) is not served by the registry; only what the app calls.
package com.google.android.gms.wallet

import android.content.Intent

/**
 * Stand-in for Google Pay's PaymentData (play-services-wallet is not served by Maven Central):
 * the payment sheet's result as its JSON text.
 */
class PaymentData(private val json: String) {
    fun toJson(): String = json

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        /** The payment data a Google Pay sheet put in its result intent, or null if there is none. */
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? =
            intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let(::PaymentData)
    }
}
