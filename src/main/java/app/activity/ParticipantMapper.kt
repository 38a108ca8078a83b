/*
 * Maps a ParticipantDto to a Participant. A missing unread count becomes 0, and lastRead is
 * converted through nullableEpochSecondsToLocalDateTime.
 */
package app.activity

import app.util2.nullableEpochSecondsToLocalDateTime
import zendesk.conversationkit.android.internal.rest.model.ParticipantDto
import zendesk.conversationkit.android.model.Participant

object ParticipantMapper {

    fun toParticipant(dto: ParticipantDto) = Participant(
        dto.id,
        dto.userId,
        dto.unreadCount ?: 0,
        dto.lastRead.nullableEpochSecondsToLocalDateTime()
    )
}
