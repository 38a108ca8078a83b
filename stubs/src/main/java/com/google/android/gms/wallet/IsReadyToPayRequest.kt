// Stand-in (stubs/): Google Pay (play-services-wallet) is not served by the registry; only what the app calls.
package com.google.android.gms.wallet

/** Stand-in for Google Pay's IsReadyToPayRequest: the request as its JSON text. */
class IsReadyToPayRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
