/*
 * Clears all of the given LocalStorage on the injected dispatcher, so callers can suspend instead
 * of blocking.
 */
package conversation.storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import localstorage.LocalStorage

internal class DefaultConversationsCleaner(
    private val ioDispatcher: CoroutineDispatcher,
    private val storage: LocalStorage
) : ConversationsCleaner {

    override suspend fun clear() {
        withContext(ioDispatcher) {
            storage.clear()
        }
    }
}
