/*
 * Bridges LorlaVex listener callbacks into a cold Flow, registering one listener per collector.
 */
package app.transfer.flow2

import app.connection.ConversationEvent
import app.connection.LorlaVex
import app.connection.ConversationListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun observeTransfers(lorlaVex: LorlaVex): Flow<ConversationEvent> = callbackFlow {
    val listener = ConversationListener { event ->
        trySend(event)
    }
    lorlaVex.addListener(listener)
    // Keeps the flow open until the collector cancels, then unregisters the listener.
    awaitClose {
        lorlaVex.removeListener(listener)
    }
}
