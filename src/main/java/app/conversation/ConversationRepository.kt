/*
 * Wraps LocalStorage in suspend functions that save, fetch, delete and wipe conversations keyed by
 * conversation id. Every call switches to one dedicated single-thread dispatcher, so storage work
 * runs one task at a time, off the caller's thread.
 */
package app.conversation

import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import localstorage.LocalStorage
import zendesk.conversationkit.android.model.Conversation

class ConversationRepository(
    private val storage: LocalStorage
) {

    /**
     * Each repository instance owns its own thread, so two instances do not serialize against each
     * other.
     */
    private val scope = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    suspend fun saveConversation(conversation: Conversation) {
        return withContext(scope) {
            storage.put(conversation.id, conversation, Conversation::class.java)
        }
    }

    suspend fun removeConversation(id: String) {
        return withContext(scope) {
            storage.remove(id)
        }
    }

    suspend fun getConversation(id: String): Conversation? {
        return withContext(scope) {
            storage.get(id, Conversation::class.java)
        }
    }

    suspend fun clearAll() {
        return withContext(scope) {
            storage.clear()
        }
    }
}
