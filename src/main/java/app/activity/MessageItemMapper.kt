/*
 * Maps a MessageItemDto to a MessageItem, converting its actions and its size string along the
 * way.
 */
package app.activity

import zendesk.conversationkit.android.internal.rest.model.MessageItemDto
import zendesk.conversationkit.android.model.MessageActionConverter
import zendesk.conversationkit.android.model.MessageItem

object MessageItemMapper {

    /**
     * Actions that the converter returns null for are dropped, so the item can hold fewer actions
     * than the DTO. A size of "large" gives LARGE, and any other value gives COMPACT.
     */
    fun toMessageItem(dto: MessageItemDto) = MessageItem(
        dto.id,
        dto.text,
        dto.actions.mapNotNull { MessageActionConverter.toMessageAction(it) },
        if (dto.size == "large") MessageItemSize.LARGE else MessageItemSize.COMPACT,
        dto.metadata,
        dto.authorId,
        dto.authorName
    )
}
