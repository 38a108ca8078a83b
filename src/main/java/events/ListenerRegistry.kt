/*
 * Delivers each conversation event to the registered listeners on the main dispatcher. The caller
 * stays suspended until every listener's onEvent has returned.
 */
package events

import app.connection.ConversationEvent
import app.connection.ConversationListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ListenerRegistry(
    private val mainDispatcher: CoroutineDispatcher,
) {
    /**
     * A set, so the same listener is held only once.
     */
    private val listeners = mutableSetOf<ConversationListener>()

    suspend fun dispatch(event: ConversationEvent): Unit =
        withContext(mainDispatcher) {
            listeners.forEach { it.onEvent(event) }
        }
}
