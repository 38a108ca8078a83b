// Stand-in (stubs/): Google Pay (play-services-wallet) is not served by the registry; only what the app calls.
package com.google.android.gms.wallet

import android.content.Context

/**
 * Stand-in for Google Pay's Wallet entry point (play-services-wallet is not served by Maven
 * Central): hands out a PaymentsClient that reports Google Pay as unavailable.
 */
class Wallet private constructor() {

    class WalletOptions private constructor() {
        class Builder {
            fun setEnvironment(environment: Int): Builder = this

            fun build(): WalletOptions = WalletOptions()
        }
    }

    companion object {
        @JvmStatic
        fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient = PaymentsClient()
    }
}
