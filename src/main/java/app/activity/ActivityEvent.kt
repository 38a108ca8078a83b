/*
 * Holds one activity update for a conversation, as built by ActivityEventMapper from a websocket
 * event.
 */
package app.activity

import java.time.LocalDateTime
import zendesk.conversationkit.android.model.ParticipantRole

data class ActivityEvent(
    val conversationId : String,
    val activityData: ActivityData?,
    val userId: String?,
    private val userName: String?,
    val userAvatarUrl: String?,
    val role: ParticipantRole?,
    val lastRead: LocalDateTime?
)
