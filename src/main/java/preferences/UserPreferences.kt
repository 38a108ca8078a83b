package preferences

/** A verification session id and the language the SDK should show. */
data class UserPreferences(
    val sessionId: String,
    val preferredLanguage: String,
)
