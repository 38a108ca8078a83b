/*
 * Turns a websocket activity event into an ActivityEvent. It matches the event's type and role
 * strings against the local enums and picks which last-read time applies.
 */
package app.activity

import app.util2.nullableEpochSecondsToLocalDateTime
import zendesk.conversationkit.android.internal.faye.WsActivityEventDto
import zendesk.conversationkit.android.model.ParticipantRole

object ActivityEventMapper {

    fun toActivityEvent(
        dto: WsActivityEventDto,
        conversationId: String,
        appMakerLastRead: Double?
    ): ActivityEvent {
        // Compares the raw type with each ActivityData's type. An unknown value gives null instead
        // of an error.
        val activityDataType = dto.type.let { type ->
            ActivityData.values().firstOrNull { it.type == type }
        }
        val userId = dto.userId
        val userName = dto.user.name
        val userAvatar = dto.user.avatarUrl
        // A role string that matches no ParticipantRole value gives a null role.
        val role = dto.role.let { typeName ->
            ParticipantRole.values().firstOrNull { it.value == typeName }
        }
        // Business events take the app maker's last read, all others the user's own
        val conversationLastRead =
            if (ParticipantRole.BUSINESS.value == dto.role) {
                appMakerLastRead.nullableEpochSecondsToLocalDateTime()
            } else {
                dto.user.lastRead.nullableEpochSecondsToLocalDateTime()
            }

        // These arguments are positional and must follow the ActivityEvent field order. userId,
        // userName and userAvatar are all String?, so swapping two of them would still compile.
        return ActivityEvent(
            conversationId, activityDataType, userId, userName,
            userAvatar, role, conversationLastRead
        )
    }
}
