// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. These are
// the conversation model classes with only the members the app calls; conversations and
// messages stay on this machine.
package zendesk.conversationkit.android.model

import java.time.LocalDateTime
import java.util.UUID

/** One message of a conversation. [localId] identifies it on this device before the server does. */
data class Message(
    val id: String,
    val author: Author,
    val status: MessageStatus,
    val created: LocalDateTime?,
    val received: LocalDateTime,
    val content: MessageContent,
    val metadata: Map<String, Any>? = null,
    val sourceId: String? = null,
    val localId: String = UUID.randomUUID().toString(),
    val payload: String? = null,
) {
    /** True when participant wrote this message; a null participant wrote none. */
    fun isAuthoredBy(participant: Participant?): Boolean =
        participant != null && author.userId == participant.userId

    companion object {
        /**
         * A new outgoing message of the current user, pending until it is sent. Its id starts as
         * its local id.
         */
        @JvmStatic
        @JvmOverloads
        fun create(content: MessageContent, metadata: Map<String, Any>? = null, payload: String? = null): Message {
            val localId = UUID.randomUUID().toString()
            return Message(
                id = localId,
                author = Author(),
                status = MessageStatus.Pending,
                created = LocalDateTime.now(),
                received = LocalDateTime.now(),
                content = content,
                metadata = metadata,
                localId = localId,
                payload = payload,
            )
        }
    }
}

/** Who wrote a message; an empty [userId] is the current user before sign-in. */
data class Author(
    val userId: String = "",
    val role: ParticipantRole = ParticipantRole.USER,
    val displayName: String = "",
    val avatarUrl: String? = null,
)

/** The role of a conversation participant, with its wire name. */
enum class ParticipantRole(val value: String) {
    USER("appUser"),
    BUSINESS("business"),
}

/** Where a message stands on its way to the server. */
sealed class MessageStatus {
    object Pending : MessageStatus()

    object Sent : MessageStatus()

    data class Failed(val cause: Throwable? = null) : MessageStatus()

    companion object {
        @JvmStatic
        fun failed(cause: Throwable?): MessageStatus = Failed(cause)
    }
}

/** What a message holds. */
sealed class MessageContent {
    data class Text(val text: String, val actions: List<MessageAction>? = null) : MessageContent()

    data class FormResponse(val formId: String, val fields: List<Field>) : MessageContent()

    data class FileUpload(val uri: String, val name: String, val size: Long, val mimeType: String) : MessageContent()

    data class File(val text: String, val mediaUrl: String, val mediaType: String, val mediaSize: Long) : MessageContent()

    data class Image(
        val text: String,
        val mediaUrl: String,
        val localUri: String?,
        val mediaType: String,
        val mediaSize: Long,
        val actions: List<MessageAction>? = null,
    ) : MessageContent()

    data class Carousel(val items: List<MessageItem>) : MessageContent()
}

/** A button or reply offered with a message. */
sealed class MessageAction {
    abstract val id: String
    abstract val metadata: Map<String, Any>?

    data class Reply(
        override val id: String,
        override val metadata: Map<String, Any>? = null,
        val text: String,
        val iconUrl: String? = null,
        val payload: String,
    ) : MessageAction()

    data class Link(
        override val id: String,
        override val metadata: Map<String, Any>? = null,
        val text: String,
        val uri: String,
    ) : MessageAction()

    data class WebView(
        override val id: String,
        override val metadata: Map<String, Any>? = null,
        val text: String,
        val uri: String,
        val fallback: String,
    ) : MessageAction()

    data class Postback(
        override val id: String,
        override val metadata: Map<String, Any>? = null,
        val text: String,
        val payload: String,
    ) : MessageAction()
}

/** A field of a form message, with the user's answer. */
sealed class Field {
    abstract val id: String
    abstract val name: String
    abstract val label: String
    abstract val placeholder: String

    data class Text(
        override val id: String,
        override val name: String,
        override val label: String,
        override val placeholder: String,
        val minSize: Int,
        val maxSize: Int,
        val text: String = "",
    ) : Field()

    data class Email(
        override val id: String,
        override val name: String,
        override val label: String,
        override val placeholder: String,
        val email: String = "",
    ) : Field()

    data class Select(
        override val id: String,
        override val name: String,
        override val label: String,
        override val placeholder: String,
        val options: List<FieldOption>,
        val select: List<FieldOption> = emptyList(),
    ) : Field()
}

/** One option of a select field. */
data class FieldOption(val id: String, val label: String)
