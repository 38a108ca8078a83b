/*
 * Lists the actions of a conversation as a sealed hierarchy, so a when over them can be
 * exhaustive; the plain objects carry no data, while each data class carries the inputs its action
 * needs, most often with the target conversation id.
 */
package app.conversation.rendering

import app.activity.ActivityData
import app.chat.items.ChatItem
import app.chat.items.UploadFile
import zendesk.conversationkit.android.model.Field

internal sealed class ConversationAction {

    object Start : ConversationAction()
    object Stop : ConversationAction()
    data class LoadMoreMessages(val conversationId: String, val beforeTimestamp: Double) : ConversationAction()
    data class PersistComposerText(val conversationId: String, val composerText: String) : ConversationAction()
    data class ResendFailedMessage(val failedMessageContainer: ChatItem.MessageContainer, val conversationId: String) : ConversationAction()
    object Refresh : ConversationAction()
    object Retry : ConversationAction()
    object Clear : ConversationAction()
    data class SendActivityData(val activityData: ActivityData, val conversationId: String) : ConversationAction()
    data class SendFormResponse(val fields: List<Field>, val formMessageContainer: ChatItem.MessageContainer, val conversationId: String) : ConversationAction()
    /**
     * payload and metadata default to null, so a plain text send needs only the text and
     * conversation id; because conversationId follows these defaults, it must be passed by name
     * when they are left out.
     */
    data class SendTextMessage(val textMessage: String, val payload: String? = null, val metadata: Map<String, Any>? = null, val conversationId: String) : ConversationAction()
    object Reset : ConversationAction()
    object Close : ConversationAction()
    data class UploadFiles(val uploads: List<UploadFile>, val conversationId: String) : ConversationAction()
}
