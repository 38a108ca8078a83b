/*
 * Collects conversation events through a block run once during construction. addIfNotNull skips
 * null data, and build returns a copied list.
 */
package app.action

import app.connection.ConversationEvent

internal class EventListBuilder(block: EventListBuilder.() -> Unit) {

    private val events = mutableListOf<ConversationEvent>()

    init {
        block(this)
    }

    fun <T> addIfNotNull(data: T?, block: (T) -> ConversationEvent) {
        data?.let { events.add(block(data)) }
    }

    fun add(block: () -> ConversationEvent) {
        events.add(block())
    }

    fun build(): List<ConversationEvent> = events.toList()
}
