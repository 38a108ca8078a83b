// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. The activity
// event (typing, read) that the chat's realtime socket delivers, with only the members the app calls.
package zendesk.conversationkit.android.internal.faye

/** type is the activity ("typing:start", "conversation:read", ...); role says who did it. */
data class WsActivityEventDto(
    val type: String,
    val userId: String?,
    val role: String,
    val user: WsActivityEventUserDto,
)

/** The participant behind an activity event; lastRead in epoch seconds. */
data class WsActivityEventUserDto(
    val name: String? = null,
    val avatarUrl: String? = null,
    val lastRead: Double? = null,
)
