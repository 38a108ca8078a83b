/*
 * Converts REST conversation payloads into the Conversation model and links messages back to their
 * conversation. toConversationFromResponse unpacks a response wrapper and hands its parts to
 * toConversation. toConversation maps participants through ParticipantMapper and messages through
 * MessageConverter, and turns the type and status strings into the local enums.
 * withResolvedMessages is a separate step that works on a Conversation that has already been
 * built.
 */
package app.activity

import app.util2.nullableEpochSecondsToLocalDateTime
import zendesk.conversationkit.android.internal.rest.model.AppUserDto
import zendesk.conversationkit.android.internal.rest.model.ConversationDto
import zendesk.conversationkit.android.internal.rest.model.ConversationResponseDto
import zendesk.conversationkit.android.internal.rest.model.MessageDto
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.MessageConverter

object ConversationMapper {

    /**
     * Each message goes to MessageConverter.withConversation together with the incoming
     * conversation, not the copy being built. The results replace the message list.
     */
    fun withResolvedMessages(conversation: Conversation): Conversation {
        return conversation.copy(
            messages = conversation.messages.map {
                MessageConverter.withConversation(it, conversation)
            }
        )
    }

    /**
     * altMessages defaults to the DTO's own messages. A null list gives an empty message list, and
     * a null participants list gives an empty participant list.
     */
    fun toConversation(
        dto: ConversationDto,
        currentUserId: String,
        appUsers: Map<String, AppUserDto> = emptyMap(),
        altMessages: List<MessageDto>? = dto.messages,
        hasPrevious: Boolean = false,
        metadata: Map<String, Any>? = null
    ): Conversation {

        val participants = dto.participants

        // This is the first participant whose userId equals currentUserId, or null when none
        // matches. That participant still appears in the full participants list below.
        val currentUserParticipant = participants
            ?.find { it.userId == currentUserId }
            ?.let { ParticipantMapper.toParticipant(it) }

        val userParticipants = participants?.map {
            ParticipantMapper.toParticipant(it)
        }.orEmpty()

        // Only "personal" gives PERSONAL and only "active" gives ACTIVE. Every other value, null
        // included, falls to GROUP or IDLE, so "sdkGroup" becomes GROUP. isDeleted is the negation
        // of isEnabled.
        return Conversation(
            id = dto.id,
            appId = dto.appId,
            userId = dto.userId,
            name = dto.name,
            type = if (dto.type == "personal") ConversationType.PERSONAL else ConversationType.GROUP,
            isDeleted = !dto.isEnabled,
            participantIds = dto.participantIds.orEmpty(),
            updatedAt = nullableEpochSecondsToLocalDateTime(dto.updatedAt),
            unreadCount = dto.unreadCount,
            currentParticipant = currentUserParticipant,
            participants = userParticipants,
            messages = altMessages?.map { MessageConverter.toMessage(it) }.orEmpty(),
            hasPreviousMessages = hasPrevious,
            status = if (dto.status == "active") ConversationStatus.ACTIVE else ConversationStatus.IDLE,
            metadata = metadata
        )
    }

    fun toConversationFromResponse(
        response: ConversationResponseDto,
        currentUserId: String
    ): Conversation {
        // The response's own appUser is added under its id and replaces any entry with the same id
        // in appUsers. A null hasPrevious counts as false.
        return toConversation(
            dto = response.conversation,
            currentUserId = currentUserId,
            appUsers = response.appUsers + (response.appUser.id to response.appUser),
            altMessages = response.messages,
            hasPrevious = response.hasPrevious ?: false,
            metadata = response.conversation.metadata
        )
    }
}
