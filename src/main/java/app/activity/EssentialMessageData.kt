/*
 * Captures a fixed set of nine Message fields in a data class. Equality and hashCode are therefore
 * based on exactly those values.
 */
package app.activity

import java.time.LocalDateTime
import zendesk.conversationkit.android.model.Author
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus

data class EssentialMessageData(
    private val id: String,
    private val author: Author,
    private val status: MessageStatus,
    private val received: LocalDateTime,
    private val created: LocalDateTime?,
    private val content: MessageContent,
    private val metadata: Map<String, Any>?,
    private val sourceId: String?,
    private val localId: String
) {

    /**
     * Copies the nine fields one to one from the message. Because every field is private, callers
     * work with the result through equals, hashCode and toString.
     */
    constructor(message: Message) : this(
        id = message.id,
        author = message.author,
        status = message.status,
        received = message.received,
        created = message.created,
        content = message.content,
        metadata = message.metadata,
        sourceId = message.sourceId,
        localId = message.localId
    )
}
