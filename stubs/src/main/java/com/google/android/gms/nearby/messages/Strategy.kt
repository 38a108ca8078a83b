// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** For how long a message is published; how it is discovered changes nothing on this device alone. */
class Strategy private constructor(val ttlSeconds: Int) {

    class Builder {
        private var ttlSeconds = TTL_SECONDS_DEFAULT

        fun setDiscoveryMode(discoveryMode: Int): Builder = this

        fun setTtlSeconds(ttlSeconds: Int): Builder = apply { this.ttlSeconds = ttlSeconds }

        fun build(): Strategy = Strategy(ttlSeconds)
    }

    companion object {
        const val TTL_SECONDS_DEFAULT = 300
        const val TTL_SECONDS_INFINITE = Int.MAX_VALUE

        @JvmField
        val DEFAULT: Strategy = Builder().build()
    }
}
