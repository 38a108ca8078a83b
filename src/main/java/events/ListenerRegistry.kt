package events

import app.connection.ConversationEvent as AccountEvent
import app.connection.ConversationListener as EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ListenerRegistry(
    private val mainDispatcher: CoroutineDispatcher,
) {
    private val listeners = mutableSetOf<EventListener>()

    /**
     * Listeners run one after another on mainDispatcher, and dispatch returns only after all have
     * run.
     */
    suspend fun dispatch(event: AccountEvent): Unit =
        withContext(mainDispatcher) {
            listeners.forEach { it.onEvent(event) }
        }
}
