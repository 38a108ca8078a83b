package app.analytics6

import java.util.concurrent.ArrayBlockingQueue

class EventQueue(private val channel: Channel) {
    private val lock = Any()
    private var listener: EventListener? = null
    private val pendingEvents = ArrayBlockingQueue<Event>(512)

    // Buffers the event while no listener is attached, otherwise hands it over
    fun enqueueOrDeliver(event: Event) {
        var deliverTo: EventListener?
        synchronized(lock) {
            if (listener == null) {
                // offer returns false once 512 events are pending, so further events are dropped
                // without notice.
                pendingEvents.offer(event)
            }
            deliverTo = listener
        }
        // Delivery runs outside the lock, so a slow listener never blocks other enqueuing threads.
        deliverTo?.onEvent(channel, event)
    }

    companion object
}
