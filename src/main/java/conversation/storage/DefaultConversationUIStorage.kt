/*
 * Reads and writes conversation-list items in LocalStorage, switching to the injected dispatcher
 * so that storage access stays off the caller's thread.
 */
package conversation.storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import localstorage.LocalStorage
import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListUIPersistenceItem

internal class DefaultConversationUIStorage(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: LocalStorage
) : ConversationUIStorage {

    override suspend fun getConversation(conversationId: String): ConversationsListUIPersistenceItem? =
        withContext(ioDispatcher) {
            // Returns null when the storage holds nothing usable under this id.
            storage.get(conversationId, ConversationsListUIPersistenceItem::class.java)
        }

    override suspend fun saveConversation(conversationUIPersistence: ConversationsListUIPersistenceItem) {
        withContext(ioDispatcher) {
            // The item's own id is the key, so saving an item with an existing id replaces the
            // earlier entry, and getConversation finds it by that id.
            storage
                .put(
                    conversationUIPersistence.id,
                    conversationUIPersistence,
                    ConversationsListUIPersistenceItem::class.java
                )
        }
    }
}
