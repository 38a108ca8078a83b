// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. A
// conversation with only the members the app calls; it is kept on this machine.
package zendesk.conversationkit.android.model

import app.activity.MessageItemSize
import java.time.LocalDateTime

data class Conversation(
    val id: String,
    val currentParticipant: Participant?,
    val messages: List<Message>,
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

/** A message the business sends unasked, shown as a notification; the app names only the type. */
class ProactiveMessage

/** Tells that a user was merged into another one. */
data class UserMerge(
    val id: String,
    val externalId: String?,
    val reason: String,
)

/** The signed-in chat user; [authenticationType] tells how its requests authenticate. */
data class User(
    val id: String,
    val authenticationType: AuthenticationType,
)

/** How a user's requests authenticate: a signed JWT or a session token of the user. */
sealed class AuthenticationType {
    data class Jwt(val token: String) : AuthenticationType()

    data class SessionToken(val token: String) : AuthenticationType()

    object Unauthenticated : AuthenticationType()
}
