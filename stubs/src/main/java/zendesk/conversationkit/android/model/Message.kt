// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. These are
// the conversation model classes with only the members the app calls; conversations and
// messages stay on this machine.
package zendesk.conversationkit.android.model

import java.time.LocalDateTime

/** One message of a conversation. [localId] identifies it on this device before the server does. */
data class Message(
    val id: String,
    val author: Author,
    val status: MessageStatus,
    val created: LocalDateTime?,
    val received: LocalDateTime,
    val content: MessageContent,
    val metadata: Map<String, Any>?,
    val sourceId: String?,
    val localId: String,
) {
    /** True when participant wrote this message; a null participant wrote none. */
    fun isAuthoredBy(participant: Participant?): Boolean =
        participant != null && author.userId == participant.userId
}

/** Who wrote a message. */
data class Author(val userId: String)

/** The role of a conversation participant, with its wire name. */
enum class ParticipantRole(val value: String) {
    USER("appUser"),
    BUSINESS("business"),
}

/** Where a message stands on its way to the server; the app names only the type. */
sealed class MessageStatus

/** What a message holds; the app names only the type. */
sealed class MessageContent

/** A button or reply offered with a message. */
sealed class MessageAction {
    data class Reply(
        val id: String,
        val metadata: Map<String, Any>?,
        val text: String,
        val iconUrl: String?,
        val payload: String,
    ) : MessageAction()

    data class Link(
        val id: String,
        val metadata: Map<String, Any>?,
        val text: String,
        val uri: String,
    ) : MessageAction()

    data class WebView(
        val id: String,
        val metadata: Map<String, Any>?,
        val text: String,
        val uri: String,
        val fallback: String,
    ) : MessageAction()

    data class Postback(
        val id: String,
        val metadata: Map<String, Any>?,
        val text: String,
        val payload: String,
    ) : MessageAction()
}

/** A field of a form message, with the user's answer. */
sealed class Field {
    abstract val label: String

    data class Text(override val label: String, val text: String) : Field()

    data class Email(override val label: String, val email: String) : Field()

    data class Select(override val label: String, val select: List<FieldOption>) : Field()
}

/** One option of a select field. */
data class FieldOption(val label: String)
