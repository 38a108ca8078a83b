// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. One page of
// the user's conversations; the app names only the type.
package zendesk.conversationkit.android.model

class ConversationsPagination
