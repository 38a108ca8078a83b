/*
 * Defines the closed set of actions, each a subclass of one sealed type, that other code can build
 * and branch on. Actions with no payload are singleton objects, and the rest are data classes
 * whose fields are their whole payload, so two actions with equal fields compare as equal.
 * Internal subclasses can be created only inside this module, while public ones can also be built
 * by outside callers.
 */
package app.action

import app.activity.ActivityData
import app.activity.ActivityEvent
import app.activity.ConversationStartType
import app.connection.ConnectionStatus
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.ProactiveMessage
import zendesk.conversationkit.android.model.User
import zendesk.conversationkit.android.model.UserMerge

/**
 * Being sealed, a `when` over Action2 can be exhaustive without an else branch, so adding a
 * subclass makes each such `when` used as an expression fail to compile until it handles the new
 * case.
 */
sealed class Action2 {

    internal object Initialize : Action2()

    internal object Shutdown: Action2()

    internal object Ping : Action2()

    internal data class ActivityEventReceived(val activityEvent: ActivityEvent) : Action2()

    internal data class PrepareMessage(val message: Message, val conversationId: String) : Action2()

    internal data class MessageReceived(val conversationId: String, val message: Message) : Action2()

    internal data class UserMergeReceived(val data: UserMerge) : Action2()

    internal data class LoadMoreMessages(
        val conversationId: String,
        val beforeTimestamp: Double
    ) : Action2()

    internal data class NetworkConnectionStatusUpdate(val connectionStatus: ConnectionStatus) : Action2()

    internal data class RealtimeConnectionStatusUpdate(val connectionStatus: ConnectionStatus) : Action2()

    internal data class PersistedUserRetrieve(val user: User) : Action2()

    data class LoginUser(val jwt: String) : Action2()

    object Logout : Action2()

    data class PreparePushToken(val pushToken: String) : Action2()

    object Reset : Action2()

    data class RefreshConversation(val conversationId: String) : Action2()

    internal data class ConversationAdded(val conversationId: String) : Action2()

    internal data class ConversationRemoved(val conversationId: String) : Action2()

    internal object ClearConversations : Action2()

    internal data class GetConversation(val conversationId: String) : Action2()

    /**
     * A null metadata map is a different value from an empty map, both in data class equality and
     * for whatever handles this action.
     */
    data class UpdateConversation(val metadata: Map<String, Any>?, val conversationId: String) :
        Action2()

    data class SendMessage(val message: Message, val conversationId: String) : Action2()

    data class SendActivityData(val activityData: ActivityData, val conversationId: String) : Action2()

    /**
     * A null proactiveMessageId is allowed here, unlike ClearProactiveMessage and
     * GetProactiveMessage, which require a value.
     */
    internal data class ProactiveMessageReferral(
        val conversationId: String,
        val proactiveMessageId: Int?
    ) : Action2()

    internal data class AddProactiveMessage(val proactiveMessage: ProactiveMessage) : Action2()

    internal data class ClearProactiveMessage(val proactiveMessageId: Int) : Action2()

    internal data class GetConversations(val offset: Int) : Action2()

    data class UpdatePushToken(val pushToken: String) : Action2()

    internal data class SetVisitType(val visitType: ConversationStartType) : Action2()

    /**
     * The default lets callers write CreateConversation(), which equals CreateConversation(null).
     */
    data class CreateConversation(val proactiveMessageId: Int? = null) : Action2()

    data class CreateUser(val proactiveMessageId: Int? = null) : Action2()

    data class AddConversationFields(val fields: Map<String, Any>) : Action2()

    data class AddConversationTags(val tags: List<String>) : Action2()

    data class GetProactiveMessage(val proactiveMessageId: Int) : Action2()

    /**
     * The locale is passed through as a plain string, and no format check happens in this class.
     */
    data class UpdateAppUserLocale(val deviceLocale: String) : Action2()
}
