// Stand-in (stubs/): play-services-nearby is not served by Maven Central. This client keeps its
// published messages on this device only: each stays published until it is unpublished or its
// strategy's time to live runs out, when its callback is told. A subscription likewise lasts until it
// is unsubscribed or its time to live runs out. No other device is in reach unless one is brought
// in with the companion's publishFromNearbyDevice (a test plays that device): its messages are found
// by this device's subscriptions, on the main thread, until removed with unpublishFromNearbyDevice.
package com.google.android.gms.nearby.messages

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class MessagesClient internal constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val published = LinkedHashMap<Message, Runnable>()
    private val subscribed = LinkedHashMap<MessageListener, Runnable>()

    fun publish(message: Message, options: PublishOptions): Task<Void?> {
        synchronized(published) {
            published.remove(message)?.let(handler::removeCallbacks)
            val expiry = Runnable {
                synchronized(published) { published.remove(message) }
                options.callback?.onExpired()
            }
            published[message] = expiry
            if (options.strategy.ttlSeconds != Strategy.TTL_SECONDS_INFINITE) {
                handler.postDelayed(expiry, options.strategy.ttlSeconds * 1000L)
            }
        }
        return Tasks.forResult(null)
    }

    fun unpublish(message: Message): Task<Void?> {
        synchronized(published) { published.remove(message)?.let(handler::removeCallbacks) }
        return Tasks.forResult(null)
    }

    fun subscribe(listener: MessageListener, options: SubscribeOptions): Task<Void?> {
        synchronized(subscribed) {
            subscribed.remove(listener)?.let(handler::removeCallbacks)
            val expiry = Runnable {
                synchronized(subscribed) { subscribed.remove(listener) }
                synchronized(listeners) { listeners -= listener }
                options.callback?.onExpired()
            }
            subscribed[listener] = expiry
            synchronized(listeners) { listeners += listener }
            synchronized(inReach) { inReach.toList() }.forEach { handler.post { listener.onFound(it) } }
            if (options.strategy.ttlSeconds != Strategy.TTL_SECONDS_INFINITE) {
                handler.postDelayed(expiry, options.strategy.ttlSeconds * 1000L)
            }
        }
        return Tasks.forResult(null)
    }

    fun unsubscribe(listener: MessageListener): Task<Void?> {
        synchronized(subscribed) { subscribed.remove(listener)?.let(handler::removeCallbacks) }
        synchronized(listeners) { listeners -= listener }
        return Tasks.forResult(null)
    }

    companion object {
        private val inReach = LinkedHashSet<Message>()
        private val listeners = LinkedHashSet<MessageListener>()

        /** The subscriptions under way on this device. */
        @JvmStatic
        fun subscriptions(): Int = synchronized(listeners) { listeners.size }

        /** Another device in reach publishes [message]: each subscription here finds it. */
        @JvmStatic
        fun publishFromNearbyDevice(message: Message) {
            synchronized(inReach) { inReach += message }
            notify { it.onFound(message) }
        }

        /** That device goes out of reach: each subscription here loses its message. */
        @JvmStatic
        fun unpublishFromNearbyDevice(message: Message) {
            if (synchronized(inReach) { inReach.remove(message) }) notify { it.onLost(message) }
        }

        private fun notify(call: (MessageListener) -> Unit) {
            val found = synchronized(listeners) { listeners.toList() }
            Handler(Looper.getMainLooper()).post { found.forEach(call) }
        }
    }
}
