// Stand-in (stubs/): Google Pay (play-services-wallet) is not served by the registry; only what the app calls.
package com.google.android.gms.wallet

/** Stand-in for Google Pay's IsReadyToPayRequest: the client answers without reading the request. */
class IsReadyToPayRequest private constructor() {
    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest()
    }
}
