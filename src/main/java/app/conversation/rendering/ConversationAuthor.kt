/*
 * Returns the author of the last listed message not written by the current participant, or null
 * when the conversation, its messages or a match are missing.
 */
package app.conversation.rendering

import zendesk.conversationkit.android.model.Author
import zendesk.conversationkit.android.model.Conversation

internal fun Conversation?.findLastAuthor(): Author? {
    if (this == null) return null
    return this.messages
        ?.reversed()
        ?.firstOrNull { !it.isAuthoredBy(this.currentParticipant) }
        ?.author
}
