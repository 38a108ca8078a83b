/*
 * Keeps list items keyed by id in insertion order. Adding an item with an existing id replaces the
 * value but keeps its position.
 */
package conversation.storage

import app.chat.items.ListItem

class InMemoryConversationCache {

    private val entries: MutableMap<String, ListItem> = linkedMapOf()

    fun clear() {
        entries.clear()
    }

    /**
     * Returns a snapshot copy, so later changes to the cache do not show in it.
     */
    fun copyEntries(): Map<String, ListItem> = entries.toMap()

    fun getEntry(conversationId: String) = entries[conversationId]

    fun addEntries(conversationEntries: List<ListItem>) {
        conversationEntries.forEach { entries[it.id] = it }
    }
}
