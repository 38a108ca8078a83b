// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. A
// conversation with only the members the app calls; it is kept on this machine.
package zendesk.conversationkit.android.model

import app.activity.ConversationStatus
import app.activity.ConversationType
import app.activity.MessageItemSize
import java.time.LocalDateTime

data class Conversation(
    val id: String,
    val appId: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val type: ConversationType = ConversationType.PERSONAL,
    val isDeleted: Boolean = false,
    val participantIds: List<String> = emptyList(),
    val updatedAt: LocalDateTime? = null,
    val unreadCount: Int? = null,
    val currentParticipant: Participant? = null,
    val participants: List<Participant> = emptyList(),
    val messages: List<Message> = emptyList(),
    val hasPreviousMessages: Boolean = false,
    val status: ConversationStatus = ConversationStatus.ACTIVE,
    val metadata: Map<String, Any>? = null,
)

/** A member of a conversation and how far it has read. */
data class Participant(
    val id: String,
    val userId: String,
    val unreadCount: Int,
    val lastRead: LocalDateTime?,
)

/** One card of a carousel message. */
data class MessageItem(
    val id: String,
    val text: String,
    val actions: List<MessageAction>,
    val size: MessageItemSize,
    val metadata: Map<String, Any>?,
    val authorId: String?,
    val authorName: String?,
)

/** A message the business sends unasked, shown as a notification. */
data class ProactiveMessage(
    val id: Int,
    val title: String,
    val body: String,
    val campaignId: String,
    val campaignVersion: Int,
)

/** Tells that a user was merged into another one. */
data class UserMerge(
    val id: String,
    val externalId: String?,
    val reason: String,
)

/** The signed-in chat user; [authenticationType] tells how its requests authenticate. */
data class User(
    val id: String,
    val externalId: String? = null,
    val authenticationType: AuthenticationType = AuthenticationType.Unauthenticated,
)

/** How a user's requests authenticate: a signed JWT or a session token of the user. */
sealed class AuthenticationType {
    data class Jwt(val token: String) : AuthenticationType()

    data class SessionToken(val token: String) : AuthenticationType()

    object Unauthenticated : AuthenticationType()
}
