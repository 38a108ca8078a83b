/*
 * Defines the closed set of actions that report events and operation outcomes about users,
 * conversations, messages, push tokens and connectivity. Most subclasses wrap a Result2 together
 * with the inputs that produced it, so whoever handles the action has both the outcome and its
 * context. StopAction and IdleAction carry no data. The two connection-change actions share
 * ConnectionStatusHolder, so their status can be read without telling them apart.
 */
package app.action

import app.activity.ActivityEvent
import app.activity.Config
import app.activity.ConversationStartType
import app.connection.ConnectionStatus
import app.connection.LorlaVexConfig
import app.connection.Result2
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.ProactiveMessage
import zendesk.conversationkit.android.model.User

/**
 * Because the class is sealed, a `when` over ConversationAction can be exhaustive without an else
 * branch, and adding a subclass makes such `when` expressions incomplete until the new case is
 * handled.
 */
internal sealed class ConversationAction {
    /**
     * Implemented only by RealtimeConnectionChanged and NetworkConnectionChanged, which lets code
     * read connectionStatus from either through one type.
     */
    internal interface ConnectionStatusHolder {
        val connectionStatus: ConnectionStatus
    }

    internal data class PushTokenPrepared(val pushToken: String) : ConversationAction()

    /**
     * The token is kept beside the result, so it stays available even when the result is a
     * failure.
     */
    internal data class PushTokenUpdateResult(
        val result: Result2<Unit>,
        val pushToken: String
    ) : ConversationAction()

    /**
     * The result is typed as Result2.Success<Config>, so this action can only carry a successful
     * config, while user is nullable.
     */
    internal data class CheckForPersistedUserResult(
        val user: User?,
        val lorlaVexSettings: LorlaVexConfig,
        val result: Result2.Success<Config>,
        val clientId: String
    ) : ConversationAction()

    internal data class PersistedUserReceived(val user: User) : ConversationAction()

    /**
     * StopAction and IdleAction are payload-free singletons, so every reference to one of them is
     * the same instance.
     */
    internal object StopAction : ConversationAction()

    /**
     * persistedConversation defaults to null, so callers that have no conversation can omit it.
     */
    internal data class RefreshUserResult(
        val result: Result2<User>,
        val persistedConversation: Conversation? = null
    ) : ConversationAction()

    internal data class RealtimeConnectionChanged(override val connectionStatus: ConnectionStatus) : ConversationAction(),
        ConnectionStatusHolder

    internal data class NetworkConnectionChanged(override val connectionStatus: ConnectionStatus) : ConversationAction(),
        ConnectionStatusHolder

    internal data class GetProactiveMessage(val result: Result2<ProactiveMessage>) : ConversationAction()

    internal data class GetVisitType(val visitType: ConversationStartType) : ConversationAction()

    /**
     * shouldRefresh travels with the result so the handler gets the flag together with the
     * conversation outcome.
     */
    internal data class ProactiveMessageReferral(val result: Result2<Conversation>, val shouldRefresh: Boolean) : ConversationAction()

    internal data class GetConversationResult(val result: Result2<Conversation>, val shouldRefresh: Boolean) : ConversationAction()

    internal data class MessageReceived(val message: Message, val conversationId: String, val conversation: Conversation?) :
        ConversationAction()

    /**
     * metadata may be null, and shouldUpdateConversation is passed explicitly rather than derived
     * from conversation.
     */
    internal data class MessagePrepared(
        val message: Message,
        val conversationId: String,
        val conversation: Conversation?,
        val shouldUpdateConversation: Boolean,
        val metadata: Map<String, Any>?
    ) : ConversationAction()

    internal object IdleAction : ConversationAction()

    internal data class ActivityEventReceived(val activityEvent: ActivityEvent, val conversation: Conversation?) : ConversationAction()

    internal data class ConversationAddedResult(val result: Result2<Conversation>) : ConversationAction()

    internal data class ConversationRemovedResult(val result: Result2<String>) : ConversationAction()

    internal data class SendMessageResult(
        val result: Result2<Message>,
        val conversationId: String,
        val message: Message?,
        val conversation: Conversation?
    ) : ConversationAction()

    /**
     * The request inputs, conversationId and beforeTimestamp, are carried with the result so the
     * loaded page can be matched to its request.
     */
    internal data class LoadMoreMessages(
        val conversationId: String,
        val conversation: Conversation?,
        val beforeTimestamp: Double,
        val result: Result2<List<Message>>
    ) : ConversationAction()

    internal data class UserAccessRevoked(
        val lorlaVexSettings: LorlaVexConfig,
        val config: Config,
        val result: Result2<Any>
    ) : ConversationAction()

    internal data class LoginUserResult(
        val lorlaVexSettings: LorlaVexConfig,
        val config: Config,
        val result: Result2<User>,
        val clientId: String
    ) : ConversationAction()

    internal data class LogoutUserResult(
        val lorlaVexSettings: LorlaVexConfig,
        val config: Config,
        val result: Result2<Any>
    ) : ConversationAction()

    internal data class AlreadyLoggedInResult(val result: Result2<User>) : ConversationAction()

    internal data class CreateConversationResult(val result: Result2<Conversation>, val user: User) : ConversationAction()

    /**
     * pendingPushToken defaults to null, so it only needs to be supplied when a push token is
     * waiting.
     */
    internal data class CreateUserResult(
        val lorlaVexSettings: LorlaVexConfig,
        val config: Config,
        val result: Result2<User>,
        val clientId: String,
        val pendingPushToken: String? = null
    ) : ConversationAction()

    internal data class ReAuthenticateUser(val jwt: String) : ConversationAction()

    internal data class GetConversationsResult(val result: Result2<ConversationsPagination>) : ConversationAction()

    internal data class RefreshConversationResult(val result: Result2<Conversation>) : ConversationAction()
}
