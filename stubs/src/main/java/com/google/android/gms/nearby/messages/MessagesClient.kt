// Stand-in (stubs/): play-services-nearby is not served by Maven Central. This client keeps its
// published messages on this device only: each stays published until it is unpublished or its
// strategy's time to live runs out, when its callback is told. A subscription likewise lasts until it
// is unsubscribed or its time to live runs out; no other device is in reach, so it finds nothing.
package com.google.android.gms.nearby.messages

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class MessagesClient internal constructor(
    @Suppress("unused") private val activity: Activity,
    @Suppress("unused") private val options: MessagesOptions,
) {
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
                options.callback?.onExpired()
            }
            subscribed[listener] = expiry
            if (options.strategy.ttlSeconds != Strategy.TTL_SECONDS_INFINITE) {
                handler.postDelayed(expiry, options.strategy.ttlSeconds * 1000L)
            }
        }
        return Tasks.forResult(null)
    }

    fun unsubscribe(listener: MessageListener): Task<Void?> {
        synchronized(subscribed) { subscribed.remove(listener)?.let(handler::removeCallbacks) }
        return Tasks.forResult(null)
    }
}
