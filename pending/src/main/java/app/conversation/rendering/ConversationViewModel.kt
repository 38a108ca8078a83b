/*
 * Supports a conversation view model: it turns a stream of conversation UI states into a stream of
 * conversation ids, orders conversations newest first by update time, and routes each
 * ConversationAction to the conversation client, the messaging storage or the view model's
 * uiState. ConversationIdFlow wraps a ConversationUiState flow and hands each state to
 * ConversationIdCollector, which forwards only the ids that are present. ConversationActionHandler
 * reads lorlaVex and messagingStorage from the view model on every call, so it works on the same
 * client and storage the view model holds.
 */
package app.conversation.rendering

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus

private class ConversationIdCollector<T>(private val collector: FlowCollector<String>) :
    FlowCollector<T> {
    /**
     * A state whose conversation is null, or whose conversation has a null id, is dropped and
     * emits nothing. A repeated id is emitted again each time it arrives.
     */
    override suspend fun emit(value: T) {
        // can cast the value because we're in a ConversationUiState flow collector
        @Suppress("UNCHECKED_CAST")
        val conversation = (value as ConversationUiState).conversation
        conversation?.id?.let {
            collector.emit(it)
        }
    }
}


private class ConversationOrderComparator : Comparator<Conversation> {
    override fun compare(o1: Conversation, o2: Conversation): Int {
        // The arguments are swapped so a later updatedAt sorts first: times 5 and 9 come out as 9,
        // then 5. With the swap, a null updatedAt, if one occurs, sorts after the non-null ones.
        return compareValues(o2.updatedAt, o1.updatedAt)
    }
}

private class ConversationActionHandler(
    private val action: ConversationAction,
    private val viewModel: ConversationViewModel
) {
    /**
     * Each call handles one action. Every branch suspends on the client, the storage or the view
     * model before it returns.
     */
    suspend operator fun invoke(scope : CoroutineScope) {
        val lorlaVex = viewModel.lorlaVex
        val messagingStorage = viewModel.messagingStorage

        when (action) {
            is ConversationAction.SendTextMessage -> {
                val message = Message.a(
                    MessageContent.Text(action.textMessage),
                    action.metadata,
                    action.payload
                )
                // The composer is cleared only after sendMessage returns, so if sending throws,
                // the typed text is kept.
                lorlaVex.sendMessage(message, action.conversationId)
                // clear the composer once the message has been sent
                messagingStorage.update(action.conversationId) { it.copy(composerText = "") }
            }

            is ConversationAction.ResendFailedMessage -> {
                val failedMessage = action.failedMessageContainer.message
                lorlaVex.sendMessage(failedMessage, action.conversationId)
            }

            is ConversationAction.SendFormResponse -> {
                // A failed form message is sent again as a copy of the original with the new form
                // response, which keeps its other fields. In every other case the form's
                // failedMessages entry is removed first and a fresh message is built.
                val updatedFormMessage: Message = if (action.formMessageContainer.message.status is MessageStatus.Failed) {
                    action.formMessageContainer.message.copy(
                        content = MessageContent.FormResponse(
                            action.formMessageContainer.formId,
                            action.fields
                        )
                    )
                } else {
                    messagingStorage.update(action.conversationId) {
                        it.copy(failedMessages = it.failedMessages.apply { remove(action.formMessageContainer.formId) })
                    }
                    Message.a(
                        MessageContent.FormResponse(
                            action.formMessageContainer.formId,
                            action.fields
                        )
                    )
                }
                lorlaVex.sendMessage(updatedFormMessage, action.conversationId)
            }

            is ConversationAction.SendActivityData -> {
                val activityData = action.activityData
                lorlaVex.sendActivityData(activityData = activityData, conversationId = action.conversationId)
            }

            is ConversationAction.UploadFiles -> {
                // Each upload becomes its own message, sent one after another in list order. An
                // empty list sends nothing.
                action.uploads.forEach {
                    val fileUploadMessageContent = MessageContent.FileUpload(
                        it.uri,
                        it.name,
                        it.size,
                        it.mimeType
                    )
                    val uploadMessage = Message.a(fileUploadMessageContent)
                    viewModel.lorlaVex.sendMessage(uploadMessage, action.conversationId)
                }
            }

            is ConversationAction.PersistComposerText -> {
                // Loading, then copying, then saving changes only composerText and keeps the other
                // persisted fields.
                val persistedState = messagingStorage.load(action.conversationId)
                messagingStorage.save(persistedState.copy(composerText = action.composerText))
            }

            is ConversationAction.Start -> {
                // update applies the view model's transition to the current state atomically.
                // Clear below replaces the state whatever it holds.
                viewModel.uiState.update { viewModel.startState(it) }
            }

            is ConversationAction.Stop -> {
                viewModel.uiState.update { viewModel.stopState(it) }
            }

            is ConversationAction.Refresh -> {
                lorlaVex.refreshConversation()
            }

            is ConversationAction.Retry -> {
                viewModel.loadMessages()
            }

            is ConversationAction.Clear -> {
                viewModel.uiState.value = viewModel.clearedState()
            }

            is ConversationAction.Reset -> {
                viewModel.uiState.update { viewModel.resetState(it) }
            }

            is ConversationAction.Close -> {
                viewModel.uiState.update { viewModel.closeState(it) }
            }

            is ConversationAction.LoadMoreMessages -> {
                viewModel.loadMoreMessages(action)
            }
            else -> {}
        }
    }
}

/**
 * The flow is cold: each collect starts a new collection of the source flow.
 */
private class ConversationIdFlow(private val flow: Flow<ConversationUiState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ConversationIdCollector(collector))
    }
}
