/*
 * Turns an EventListBuilder block into a list of conversation events.
 */
package app.action

import app.connection.ConversationEvent

internal fun buildEvents(block: EventListBuilder.() -> Unit): List<ConversationEvent> {
    return EventListBuilder(block).build()
}
