/*
 * Copies the four InboxState fields to and from InboxStateParcelable by position, so both
 * constructors must keep the same parameter order.
 */
package app.dashboard.koin

import app.inbox.InboxState
import com.zallavo.presentation.fragments.dashboard.InboxStateParcelable

fun InboxState.toParcelable(): InboxStateParcelable {
    return InboxStateParcelable(
        isVisible,
        isInitialized,
        messagesCount,
        unreadMessagesCount,
    )
}

fun InboxStateParcelable.toInboxState(): InboxState {
    return InboxState(
        isVisible,
        isInitialized,
        messagesCount,
        unreadMessagesCount,
    )
}
