// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** How and for how long a message is published. */
class Strategy private constructor(val discoveryMode: Int, val ttlSeconds: Int) {

    class Builder {
        private var discoveryMode = DISCOVERY_MODE_DEFAULT
        private var ttlSeconds = TTL_SECONDS_DEFAULT

        fun setDiscoveryMode(discoveryMode: Int): Builder = apply { this.discoveryMode = discoveryMode }

        fun setTtlSeconds(ttlSeconds: Int): Builder = apply { this.ttlSeconds = ttlSeconds }

        fun build(): Strategy = Strategy(discoveryMode, ttlSeconds)
    }

    companion object {
        const val DISCOVERY_MODE_BROADCAST = 1
        const val DISCOVERY_MODE_SCAN = 2
        const val DISCOVERY_MODE_DEFAULT = 3
        const val TTL_SECONDS_DEFAULT = 300
        const val TTL_SECONDS_INFINITE = Int.MAX_VALUE

        @JvmField
        val DEFAULT: Strategy = Builder().build()
    }
}
