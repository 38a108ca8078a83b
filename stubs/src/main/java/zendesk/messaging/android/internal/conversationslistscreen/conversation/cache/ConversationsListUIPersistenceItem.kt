// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. What the
// conversations list keeps on this machine about a conversation's last business author.
package zendesk.messaging.android.internal.conversationslistscreen.conversation.cache

data class ConversationsListUIPersistenceItem(
    val id: String,
    val participantName: String,
    val avatarUrl: String,
)
