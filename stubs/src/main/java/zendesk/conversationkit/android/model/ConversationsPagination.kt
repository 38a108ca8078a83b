// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. One page of
// the user's conversations, and whether more pages follow.
package zendesk.conversationkit.android.model

data class ConversationsPagination(
    val conversations: List<Conversation>,
    val hasMore: Boolean,
)
