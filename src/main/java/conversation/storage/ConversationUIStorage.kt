/*
 * Suspending load and save of persisted conversation-list items, each keyed by conversation id.
 */
package conversation.storage

import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListUIPersistenceItem

interface ConversationUIStorage {

    suspend fun getConversation(conversationId: String): ConversationsListUIPersistenceItem?

    suspend fun saveConversation(conversationUIPersistence: ConversationsListUIPersistenceItem)
}
