// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. Request
// bodies of the chat's REST calls, with only the members the app calls.
package zendesk.conversationkit.android.internal.rest.model

/** The author of an uploaded message: the user's id and role. */
data class AuthorDto(val userId: String, val role: String = "appUser")

/** Free-form metadata sent with an upload. */
data class MetadataDto(val values: Map<String, Any>? = null)
