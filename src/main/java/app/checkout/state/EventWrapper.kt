/*
 * Lets any Event travel as an EventWrapper, which is itself an Event.
 */
package app.checkout.state

import app.mvi.Event

sealed class EventWrapper : Event {

    data class EventContainer(val event: Event) : EventWrapper()
}
