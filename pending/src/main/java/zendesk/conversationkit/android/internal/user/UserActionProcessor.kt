/*
 * Turns each user-facing Action into a ConversationAction by routing it to a UserActionProcessor
 * handler, and supplies small function objects for those handlers. Most branches delegate to the
 * processor. Shutdown and Ping instead call the user service for a side effect and then return
 * StopAction, while a realtime status update is wrapped directly without a handler. The remaining
 * classes match messages or conversations by identifier, mark one sent message as failed, and
 * order messages by their received value.
 */
package zendesk.conversationkit.android.internal.user

import action.Action
import app.action.ConversationAction
import app.action.ConversationAction.IdleAction
import app.action.ConversationAction.RealtimeConnectionChanged
import app.action.ConversationAction.StopAction
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.logger.Logger

// Routes each user action to its handler in the processor; unknown actions are logged and yield IdleAction.
private class ProcessUserAction(private val action: Action, private val actionProcessor: UserActionProcessor) {
    /**
     * Branches are tested top to bottom and the first matching type wins, so the result is exactly
     * one handler's ConversationAction; the function suspends because those handlers may suspend.
     */
    suspend fun process(): ConversationAction {
        return when (action) {
            is Action.NetworkConnectionStatusUpdate ->
                actionProcessor.networkConnectionStatusReceived(action)
            is Action.Shutdown -> {
                // The service is shut down before StopAction is returned, so the stop result
                // always follows the shutdown call.
                actionProcessor.userService().shutdown()
                StopAction
            }
            is Action.Ping -> {
                // Ping runs no processor handler; it only reschedules the realtime connection
                // timer and then stops.
                actionProcessor.userService().scheduleRealtimeConnectionTimer()
                StopAction
            }
            is Action.RealtimeConnectionStatusUpdate ->
                RealtimeConnectionChanged(action.connectionStatus)
            is Action.CreateUser -> actionProcessor.create()
            is Action.Reset -> actionProcessor.reset()
            is Action.LoginUser -> actionProcessor.login(action)
            is Action.Logout -> actionProcessor.logout()
            is Action.UpdateAppUserLocale -> actionProcessor.updateLocale(action)
            is Action.ConversationAdded -> actionProcessor.conversationAdded(action.conversationId)
            is Action.ConversationRemoved -> actionProcessor.conversationRemoved(action.conversationId)
            is Action.LoadMoreMessages -> actionProcessor.loadMoreMessages(action)
            is Action.MessageReceived -> actionProcessor.messageReceived(action)
            is Action.PrepareMessage -> actionProcessor.prepareMessage(action)

            is Action.SendMessage -> actionProcessor.sendMessage(action)
            is Action.PreparePushToken -> actionProcessor.preparePushToken(action)
            is Action.UpdatePushToken -> actionProcessor.updatePushToken(action)
            is Action.SendActivityData -> actionProcessor.sendTypingStatus(action)
            is Action.ActivityEventReceived -> actionProcessor.activityEventReceived(action)
            is Action.PersistedUserRetrieve -> actionProcessor.processPersistedUser(action)
            is Action.Initialize -> actionProcessor.processInitialize()
            is Action.SetVisitType -> actionProcessor.processSetVisitType(action)
            is Action.AddProactiveMessage -> actionProcessor.addProactiveMessage(action)
            is Action.GetProactiveMessage -> actionProcessor.getProactiveMessage(action)
            is Action.ProactiveMessageReferral -> actionProcessor.proactiveMessageReferral(action)
            is Action.ClearProactiveMessage -> actionProcessor.clearProactiveMessage(action)
            is Action.UserMergeReceived -> actionProcessor.userMergeReceived(action)
            is Action.AddConversationFields -> actionProcessor.addConversationFields(action)
            is Action.AddConversationTags -> actionProcessor.addConversationTags(action)
            is Action.CreateConversation -> actionProcessor.createConversation(action)
            is Action.GetConversation -> actionProcessor.getConversation(action)
            is Action.UpdateConversation -> actionProcessor.updateConversation(action)
            is Action.RefreshConversation -> actionProcessor.refreshConversation(action)
            is Action.GetConversations -> actionProcessor.processOnConversationsRequested(action.offset)
            else -> {
                // Any Action subtype without a branch above ends here, including newly added ones,
                // so a missing branch shows up only as this warning.
                Logger.w("UserActionProcessor", "$action" + " cannot be processed.")
                IdleAction
            }
        }
    }
}

/**
 * Compares localId, not id, while UpdateFailedMessageStatus compares id, so the two can select
 * different messages when those fields differ.
 */
private class MatchesActionMessageId(private val sendMessage: Action.SendMessage) : (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return message.localId == sendMessage.message.localId
    }
}

/**
 * Same localId comparison as MatchesActionMessageId, keyed on the message inside a PrepareMessage
 * action.
 */
private class MatchesMessageId(private val prepareMessage: Action.PrepareMessage) : (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return message.localId == prepareMessage.message.localId
    }
}

private class MatchesConversationId(private val conversation: Conversation) :
    (Conversation) -> Boolean {
    /**
     * The parameter shadows the property, so this.conversation is needed to reach the stored one;
     * without it the id would be compared with itself and always match.
     */
    override fun invoke(conversation: Conversation): Boolean {
        return conversation.id == this.conversation.id
    }
}

/**
 * Mapper for a message list: only a message whose id equals the sent message's id is copied with a
 * failed status that carries the error.
 */
private class UpdateFailedMessageStatus(
    private val sendMessage: Action.SendMessage,
    private val error: Throwable
) : (Message) -> Message {
    override fun invoke(message: Message): Message {
        return if (message.id == sendMessage.message.id) {
            message.copy(status = MessageStatus.failed(error))
        } else message
    }
}

private class MessageOrderComparator : Comparator<Message> {
    /**
     * Sorts ascending by received through compareValues, which ranks a null as smaller than any
     * value, so received 5 comes before received 10.
     */
    override fun compare(message: Message, otherMessage: Message) =
        compareValues(message.received, otherMessage.received)
}

private class MessageOrderComparatorB : Comparator<Message> {
    /**
     * Applies the same received-based ascending order as MessageOrderComparator.
     */
    override fun compare(message: Message, otherMessage: Message) =
        compareValues(message.received, otherMessage.received)
}

private class MessageOrderComparatorC : Comparator<Message> {
    /**
     * Applies the same received-based ascending order as MessageOrderComparator.
     */
    override fun compare(message: Message, otherMessage: Message) =
        compareValues(message.received, otherMessage.received)
}
