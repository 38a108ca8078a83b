/*
 * Declares the chat client contract: suspending calls for connecting, signing in and out, and
 * reading or sending messages and conversations, plus a listener registry that dispatchEvent feeds
 * with ConversationEvent values. Calls that yield data return Result2, so callers branch on
 * Success or Failure rather than on a nullable result. The others return Unit or, for
 * getLorlaVexId, a String. A successful connect may still carry a null ConversationStartType.
 */
package app.connection

import app.activity.ActivityData
import app.activity.ConversationStartType
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.ProactiveMessage
import zendesk.conversationkit.android.model.User

/**
 * The chat as the app sees it: connect, sign the user in and out, send and load messages and
 * conversations, and hear the chat's events through listeners.
 */
internal interface LorlaVex {
    val user: User?

    suspend fun connect(): Result2<ConversationStartType?>

    suspend fun sendMessage(message: Message, conversationId: String): Result2<Message>

    fun addListener(listener: ConversationListener)

    suspend fun authenticate(jwt: String): Result2<User>

    suspend fun logout(): Result2<Unit>

    suspend fun getProactiveMessage(proactiveMessageId: Int): Result2<ProactiveMessage>

    /**
     * Accepts a null proactive id, as do getConversationByProactiveMessage and
     * updateProactiveMessage, while getProactiveMessage and markProactiveMessageSeen need one.
     */
    suspend fun loginWithProactiveMessage(proactiveMessageId: Int?): Result2<User>

    suspend fun getMessages(conversationId: String, beforeTimestamp: Double): Result2<List<Message>>

    suspend fun sendActivityData(activityData: ActivityData, conversationId: String)

    suspend fun clearState()

    suspend fun getConversationByProactiveMessage(proactiveMessageId: Int?): Result2<Conversation?>

    suspend fun getConversation(conversationId: String): Result2<Conversation>

    suspend fun handleProactiveMessage(proactiveMessage: ProactiveMessage)

    suspend fun getConversations(offset: Int): Result2<ConversationsPagination>

    suspend fun getLorlaVexId(): String

    suspend fun updateProactiveMessage(proactiveMessageId: Int?, conversationId: String): Result2<Conversation>

    fun removeListener(listener: ConversationListener)

    /**
     * Not suspending, like addListener and removeListener.
     */
    fun dispatchEvent(event: ConversationEvent)

    suspend fun markProactiveMessageSeen(proactiveMessageId: Int)

    suspend fun clearConversations()

    suspend fun updatePushToken(pushNotificationToken: String)

    suspend fun setVisitType(visitType: ConversationStartType)
}
