// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** The strategy and the expiry callback of one publish. */
class PublishOptions private constructor(val strategy: Strategy, val callback: PublishCallback?) {

    class Builder {
        private var strategy = Strategy.DEFAULT
        private var callback: PublishCallback? = null

        fun setStrategy(strategy: Strategy): Builder = apply { this.strategy = strategy }

        fun setCallback(callback: PublishCallback): Builder = apply { this.callback = callback }

        fun build(): PublishOptions = PublishOptions(strategy, callback)
    }
}
