/*
 * An immutable message log snapshot holding chat items, form display states by key, and scroll,
 * announce and postback flags, all empty or false by default.
 */
package conversation

import app.chat.items.ChatItem
import app.form.FormDisplayState

data class MessageLogState(
    val messageLogEntryList: List<ChatItem> = emptyList(),
    val shouldScrollToBottom: Boolean = false,
    val mapOfDisplayedFields: Map<String, FormDisplayState> = LinkedHashMap(),
    val shouldAnnounceMessage: Boolean = false,
    val shouldSeeLatestViewVisible: Boolean = false,
    val enablePostback: Boolean = false
)
