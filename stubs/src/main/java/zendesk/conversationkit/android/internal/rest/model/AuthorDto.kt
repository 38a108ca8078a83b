// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. Request
// and response bodies of the chat's REST calls, with only the members the app calls.
package zendesk.conversationkit.android.internal.rest.model

/** The author of an uploaded message: the user's id and role. */
data class AuthorDto(val userId: String, val role: String = "appUser")

/** Free-form metadata sent with an upload. */
data class MetadataDto(val values: Map<String, Any>? = null)

/** A participant of a conversation as the server sends it; lastRead in epoch seconds. */
data class ParticipantDto(val id: String, val userId: String, val unreadCount: Int? = null, val lastRead: Double? = null)

/** A client (this device's install) as sent when the user is created or logs in. */
data class ClientDto(
    val id: String,
    val type: String,
    val integrationId: String,
    val pushNotificationToken: String?,
    val appVersion: String?,
    val info: ClientInfoDto,
)

/** What the client tells about the host app, the SDK and the device. */
data class ClientInfoDto(
    val appId: String?,
    val appName: String?,
    val sdkVendor: String,
    val sdkVersion: String,
    val device: String,
    val deviceType: String?,
    val operatingSystem: String?,
    val operatingSystemVersion: String?,
    val defaultCurrency: String?,
    val defaultLocale: String,
)

/** A button or reply of a message as the server sends it; type tells which fields it carries. */
data class MessageActionDto(
    val id: String,
    val type: String,
    val text: String? = null,
    val uri: String? = null,
    val fallback: String? = null,
    val payload: String? = null,
    val iconUrl: String? = null,
    val metadata: Map<String, Any>? = null,
)

/** One card of a carousel message as the server sends it. */
data class MessageItemDto(
    val id: String,
    val text: String,
    val actions: List<MessageActionDto> = emptyList(),
    val size: String? = null,
    val metadata: Map<String, Any>? = null,
    val authorId: String? = null,
    val authorName: String? = null,
)

/** Tells that the user was merged into another one: the surviving user and why. */
data class UserMergeDataDTO(val survivingAppUser: SurvivingAppUserDTO, val reason: String)

/** The user that remains after a merge. */
data class SurvivingAppUserDTO(val id: String, val externalId: String? = null)

/** The app user as the login call answers it (named by the app's copy of the login API only). */
class AppUserResponseDto
