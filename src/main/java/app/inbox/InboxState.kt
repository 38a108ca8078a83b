/*
 * Immutable snapshot of inbox visibility, setup and message counts, all defaulting to empty.
 */
package app.inbox

public data class InboxState(
    val isVisible: Boolean = false,
    val isInitialized: Boolean = false,
    val messagesCount: Int = 0,
    val unreadMessagesCount: Int = 0,
)
