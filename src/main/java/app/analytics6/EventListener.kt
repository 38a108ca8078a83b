/*
 * Callback through which a queue hands an event to its consumer.
 */
package app.analytics6

internal interface EventListener {
    fun onEvent(channel: Channel, event: Event)
}
