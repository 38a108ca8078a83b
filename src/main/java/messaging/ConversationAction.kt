package messaging

import launch.AccessScope

/**
 * What app.notifications.NotificationSource fetches: the notices of one display group, or the
 * notices of a transfer between two countries; both in the given language.
 */
sealed class ConversationAction {
    abstract val language: String

    data class General(override val language: String, val category: AccessScope) : ConversationAction()

    data class Transfer(override val language: String, val fromCountry: String, val toCountry: String) : ConversationAction()
}
