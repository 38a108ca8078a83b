package app.conversationslist2

import android.content.Context
import androidx.annotation.StringRes
import app.chat.items.ListItem
import app.chat.items.ThemeColors
import app.messaging.MessagingSettings
import app.messagingresources.StringIds
import conversation.storage.LocalStorageIO
import java.time.LocalDateTime
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.Participant
import zendesk.conversationkit.android.model.h_2
import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListUIPersistenceItem

/**
 * Map conversation data to list items for the conversations list screen.
 */
internal class ConversationsListItemMapper(
    private val context: Context,
    private val logTimestampFormatter: LogTimestampFormatter,
    private val messagingSettings: MessagingSettings,
    private val colorTheme: ThemeColors,
    private val conversationsListLocalStorageIO: LocalStorageIO,
) {

    /**
     * Returns Pair(avatarUrl, name): first is the avatar, second the name. In the isMyself case
     * the values are read from local storage. Otherwise they come from the message author and are
     * cached. Each empty field falls back to the messaging settings logo or title.
     */
    private suspend fun resolveAuthorNames(
        isMyself: Boolean,
        conversationId: String,
        messageToShowBusinessInfo: Message?,
    ): kotlin.Pair<String, String> {
        if (isMyself) {
            // With no cached entry for this conversation, both values come from messaging
            // settings.
            val conversation = conversationsListLocalStorageIO.getConversation(conversationId) ?: return Pair(
                messagingSettings.logoUrl,
                messagingSettings.title
            )
            val conversationParticipantName =
                conversation.c().ifEmpty { messagingSettings.title }
            val conversationAvatarUrl =
                conversation.a().ifEmpty { messagingSettings.logoUrl }

            return Pair(conversationAvatarUrl, conversationParticipantName)
        } else {
            val author = messageToShowBusinessInfo?.c()
            val authorDisplayName = author?.d().orEmpty()
            val authorAvatarUrl = author?.c().orEmpty()

            val itemToCache = ConversationsListUIPersistenceItem(
                conversationId,
                authorDisplayName,
                authorAvatarUrl
            )
            // An author with both fields empty is never saved. The cache only receives entries
            // that carry some data.
            if (authorDisplayName.isNotEmpty() || authorAvatarUrl.isNotEmpty()) {
                conversationsListLocalStorageIO.saveConversation(itemToCache)
            }
            val conversationParticipantName = authorDisplayName.ifEmpty { messagingSettings.title }
            val conversationAvatarUrl = authorAvatarUrl.ifEmpty { messagingSettings.logoUrl }

            return Pair(conversationAvatarUrl, conversationParticipantName)
        }
    }

    /**
     * A null timestamp yields an empty string rather than a relative time.
     */
    private fun formatRelativeTime(timestamp: LocalDateTime?): String {
        if (timestamp != null) {
            val now = LocalDateTime.now()
            return logTimestampFormatter.formatRelative(
                localDateTimeFromMessage = timestamp,
                currentDateTime = now
            )
        } else {
            return ""
        }
    }

    /**
     * Guarantees a non-null timestamp by substituting the current time.
     */
    private fun defaultToNow(timeStamp: LocalDateTime?): LocalDateTime {
        return timeStamp ?: LocalDateTime.now()
    }

    /**
     * Finds the most recent message that will be displayed on the conversations list item.
     *
     * @return The message that is the newest in a given conversation,
     * or `null` if there is no message to display.
     */
    private fun Conversation.findLatestMessage(): Message? {
        // Newest by o(). Returns null when the conversation has no messages.
        return k().maxWithOrNull(compareBy(Message::o))
    }

    /**
     * Picks the message to display on the conversations list item.
     *
     * The current representative message of a conversation is:
     * - the latest message in the conversation if no other participant sent a message.
     * - the latest message sent by a participant other than the current user otherwise.
     *
     * @param messagesNotMySelfToShow A list of messages in the conversation sent by
     * a participant other than the current user, sorted by time.
     * @param isMyself Whether no participant other than the current user sent a message.
     * @param conversation The [Conversation] that need to have the latestMessage set.
     * @return The latest message to be displayed on the conversations list item.
     */
    private fun pickLastMessage(
        messagesNotMySelfToShow: List<Message>,
        isMyself: Boolean,
        conversation: Conversation,
    ): Message? {
        return if (isMyself) {
            conversation.findLatestMessage()
        } else {
            messagesNotMySelfToShow.lastOrNull()
        }
    }

    /**
     * Gets the messages not sent by the current user, sorted from
     * oldest to newest.
     *
     * @return A sorted list of the messages not sent by the current user.
     */
    private fun Conversation.getSortedVisibleMessages(): List<Message> {
        // Drops messages for which p(m()) is true. Sorting ascending by o() makes lastOrNull() in
        // pickLastMessage the newest remaining message.
        return k()
            .filterNot { it.p(m()) }
            .sortedBy { it.o() }
    }

    private fun describeLastMessage(
        latestMessageToShow: Message?,
        isMyself: Boolean,
    ): String {
        if (latestMessageToShow == null) {
            return describeResource(
                StringIds.zma_conversation_list_item_description_no_messages,
                false
            )
        }

        // Content types not listed fall back to the no-messages text, still prefixed for the
        // current user.
        return when (latestMessageToShow.e().a()) {
            // The cast relies on a TEXT type always being a MessageContent.Text. Any other content
            // here throws ClassCastException.
            h_2.TEXT -> describeText(
                (latestMessageToShow.e() as MessageContent.Text).c(),
                isMyself
            )
            h_2.FILE -> describeResource(
                StringIds.zma_conversation_list_item_description_file,
                isMyself
            )
            h_2.IMAGE -> describeResource(
                StringIds.zma_conversation_list_item_description_image,
                isMyself
            )
            h_2.CAROUSEL -> describeResource(
                StringIds.zma_conversation_list_item_description_carousel,
                isMyself
            )
            h_2.FORM -> describeResource(
                StringIds.zma_conversation_list_item_description_form,
                isMyself
            )
            else -> describeResource(
                StringIds.zma_conversation_list_item_description_no_messages,
                isMyself
            )
        }
    }

    private fun describeText(
        content: String,
        isMyself: Boolean,
    ): String {
        if (isMyself) {
            return context.getString(StringIds.zma_conversation_list_item_description_sender_you, content)
        } else {
            return content
        }
    }

    private fun describeResource(
        @StringRes stringRes: Int,
        isMyself: Boolean,
    ): String {
        // The resource text is passed as the argument to the sender_you format string.
        if (isMyself) {
            val messageFormat = context.getString(stringRes)
            return context.getString(StringIds.zma_conversation_list_item_description_sender_you, messageFormat)
        } else {
            return context.getString(stringRes)
        }
    }

    /**
     * Falls back to 0 when m() is null.
     */
    private fun Conversation.getParticipantId(): Int {
        return m()?.e() ?: 0
    }

    /**
     * Maps a [Conversation] to a [ListItem] that represents the conversation on the
     * conversations list screen.
     *
     * @param conversation The [Conversation] to map.
     * @return The [ListItem] that represents the conversation.
     */
    suspend fun toListItem(conversation: Conversation): ListItem {
        val myconversationId = conversation.i()
        val myConversationParticipant = conversation.m()
        val messagesToShow = conversation.getSortedVisibleMessages()

        // True when every message passes p(m()), including when there are no messages at all.
        val isMyself = messagesToShow.isEmpty()

        val latestMessageToShow = pickLastMessage(messagesToShow, isMyself, conversation)

        val unreadColor = colorTheme.notifyColor
        val latestMessage = conversation.findLatestMessage()

        // Author info comes from latestMessageToShow. The timestamp and description below come
        // from the newest message overall.
        val authorInfo = resolveAuthorNames(isMyself, myconversationId, latestMessageToShow)

        val myTimeStamp = latestMessage?.o()

        val verifyTimestamp = defaultToNow(myTimeStamp)

        val relativeTime = formatRelativeTime(myTimeStamp)

        val description = describeLastMessage(
            latestMessageToShow = latestMessage,
            isMyself = latestMessage?.p(myConversationParticipant) ?: false,
        )
        return ListItem.Conversation2(
            id = myconversationId,
            timestamp = verifyTimestamp,
            formattedTimestamp = relativeTime,
            participantName = authorInfo.second,
            avatarUrl = authorInfo.first,
            latestMessage = description,
            unreadMessages = conversation.getParticipantId(),
            unreadMessagesColor = unreadColor,
        )
    }

    fun createLoadMoreItem(
        loadMoreStatus: ListItem.LoadMoreStatus,
    ): ListItem {
        return ListItem.LoadMore(
            id = ListItem.ConversationEntryCompanion.generateId(),
            loadMoreStatus = loadMoreStatus,
            progressViewContentDescription = context.getString(StringIds.zuia_conversations_list_tap_to_retry_message_label),
        )
    }

    /**
     * Recomputes the relative text against the current time. The cast fails for any ListItem that
     * is not a Conversation2.
     */
    fun refreshTimestamps(
        conversationEntry: ListItem,
    ): ListItem {
        val timestamp = conversationEntry.timestamp
        val formattedTimeStamp = formatRelativeTime(timestamp)

        return (conversationEntry as ListItem.Conversation2).copy(
            timestamp = defaultToNow(timestamp),
            formattedTimestamp = formattedTimeStamp,
        )
    }

    /**
     * Updates conversation item with a new last message.
     *
     * @param conversationEntry ListItem (Conversation)
     * @param message the message to display
     * @param myself represents current user
     * @param shouldIncreaseCount whether the unread messages count is incremented
     * @param conversationUnreadCurrentNumber current number of unread messages
     */
    suspend fun withLastMessage(
        conversationEntry: ListItem,
        message: Message,
        myself: Participant?,
        shouldIncreaseCount: Boolean,
        conversationUnreadCurrentNumber: Int,
    ): ListItem {
        // Decides both the "you" prefix and whether author info is read from the cache or taken
        // from the message.
        val isMyself = message.p(myself)
        val description = describeLastMessage(
            latestMessageToShow = message,
            isMyself = isMyself,
        )

        val verifyTimestamp = message.o()

        val authorInfo = resolveAuthorNames(isMyself, conversationEntry.id, message)

        // The unread count grows by exactly one when requested, for example 3 becomes 4. Otherwise
        // it is kept as passed.
        return (conversationEntry as ListItem.Conversation2).copy(
            timestamp = defaultToNow(verifyTimestamp),
            formattedTimestamp = formatRelativeTime(verifyTimestamp),
            participantName = authorInfo.second,
            avatarUrl = authorInfo.first,
            latestMessage = description,
            unreadMessages = if (shouldIncreaseCount) {
                (conversationUnreadCurrentNumber + 1)
            } else {
                conversationUnreadCurrentNumber
            }
        )
    }
}
