/*
 * Contract for sending an event on a given channel.
 */
package app.analytics6

interface EventDispatcher {
    fun dispatch(channel: Channel, event: Event)
}
