// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** The strategy and the expiry callback of one subscription. */
class SubscribeOptions private constructor(val strategy: Strategy, val callback: SubscribeCallback?) {

    class Builder {
        private var strategy = Strategy.DEFAULT
        private var callback: SubscribeCallback? = null

        fun setStrategy(strategy: Strategy): Builder = apply { this.strategy = strategy }

        fun setCallback(callback: SubscribeCallback): Builder = apply { this.callback = callback }

        fun build(): SubscribeOptions = SubscribeOptions(strategy, callback)
    }
}
