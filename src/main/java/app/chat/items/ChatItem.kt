/*
 * Defines the closed set of rows a chat list can show: message bubbles with layout and receipt
 * data, dividers, a typing indicator, a load-more row and quick replies. Every row exposes a
 * string id through the shared base constructor.
 */
package app.chat.items

import java.util.UUID
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageAction
import zendesk.conversationkit.android.model.MessageStatus

sealed class ChatItem(open val id: String) {
    /**
     * Defaults describe a lone, normal-width bubble with no receipt; grouping and receipt data
     * appear only when a caller passes them.
     */
    data class MessageContainer(override val id: String,
                                val label: String? = null,
                                val avatarUrl: String? = null,
                                val direction: Direction,
                                val position: MessagePosition = MessagePosition.STANDALONE,
                                val shape: MessageShape = MessageShape.STANDALONE,
                                val size: MessageSize = MessageSize.NORMAL,
                                val status: MessageStatus,
                                val message: Message,
                                val receipt: MessageReceipt? = null) : ChatItem(id)

    data class MessagesDivider(override val id: String, val text: String, var type: DividerType) : ChatItem(id = id)
    /**
     * Without an explicit id, each TypingIndicator or LoadMore gets a fresh random UUID, so two
     * otherwise identical rows are not equal.
     */
    data class TypingIndicator(override val id: String = UUID.randomUUID().toString(), val avatarUrl: String) :
        ChatItem(id = id)

    data class LoadMore(override val id: String = UUID.randomUUID().toString(),
                        val failedRetryText: String? = null,
                        val status: LoadState) : ChatItem(id)

    data class QuickReply(override val id: String, val replies: List<MessageAction.Reply>) : ChatItem(id)
}
