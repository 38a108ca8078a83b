/*
 * Models the rows of a conversation list: a conversation summary with its timestamp, unread count
 * and optional colour, and a load-more row with its own status enum. Both share an id and an
 * optional timestamp through the base class.
 */
package app.chat.items

import java.time.LocalDateTime
import java.util.UUID

sealed class ListItem(open val id: String, open val dateTimeStamp: LocalDateTime? = null) {
    companion object ConversationEntryCompanion {
        /**
         * Random per process: it is set once when the companion is first loaded, and every reader
         * shares it.
         */
        val sessionId = UUID.randomUUID().toString()
    }

    data class ConversationItem(override val id: String,
                                override val dateTimeStamp: LocalDateTime?,
                                val formattedDateTimeStampString: String,
                                val participantName: String,
                                val avatarUrl: String,
                                val latestMessage: String,
                                val unreadMessages: Int,
                                val unreadMessagesColor: Int?,
    ) : ListItem(id = id, dateTimeStamp = dateTimeStamp)

    /** The conversation row, under the name the list rendering uses. */
    typealias Conversation = ConversationItem

    data class LoadMore(override val id: String, val status: LoadMoreStatus, val retryText: String) : ListItem(id = id)

    enum class LoadMoreStatus {
        LOADING, FAILED, NONE
    }
}
