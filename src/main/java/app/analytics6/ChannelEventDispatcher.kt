/*
 * Sends each event to a queue kept for its channel, and creates that queue on first use while
 * holding a lock.
 */
package app.analytics6

class ChannelEventDispatcher : EventDispatcher {
    private val lock = Any()
    private val channels = mutableMapOf<Channel, EventQueue>()

    override fun dispatch(channel: Channel, event: Event) {
        val queue: EventQueue
        synchronized(lock) {
            queue = channels.getOrPut(channel) { EventQueue(channel) }
        }
        // Delivery runs after the lock is released, so only the map lookup is serialized.
        queue.enqueueOrDeliver(event)
    }
}
