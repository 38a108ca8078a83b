/*
 * Exposes the LorlaVex interface as a thin layer over LorlaVexStore: most calls become a store
 * action passed to dispatch, and the Result2 it returns is handed back unchanged. Login, logout
 * and proactive-message user creation share one Mutex, so only one of them runs at a time.
 * Listener registration and dispatchEvent go straight to the store's listener list. The user and
 * the id are read from the store without dispatching anything.
 */
package app.connection

import app.action.Action2.*
import app.action.LorlaVexStore
import app.activity.ActivityData
import app.activity.ConversationStartType
import app.metadata.ConversationMetadataService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.ProactiveMessage
import zendesk.conversationkit.android.model.User

class LorlaVexApiImpl(
    private val store: LorlaVexStore,
    private val metadataService: ConversationMetadataService
) : LorlaVex {
    /**
     * Read from the store on each access, so it reflects the store's current user.
     */
    override val user: User?
        get() = store.user
    // Serializes the user login and logout actions
    private val mutex = Mutex()
    private val state = store.accessLevelFlow

    /**
     * The start type in a successful result may be null.
     */
    override suspend fun connect(): Result2<ConversationStartType?> = store.dispatch(Initialize)

    override suspend fun sendMessage(message: Message, conversationId: String): Result2<Message> = store.dispatch(PrepareMessage(message, conversationId))

    override fun addListener(listener: ConversationListener) = store.addListener(listener)

    /**
     * Takes the shared lock, so a login cannot overlap a logout or a proactive-message login; a
     * second caller suspends until the first dispatch returns.
     */
    override suspend fun authenticate(jwt: String): Result2<User> = mutex.withLock {
        store.dispatch(LoginUser(jwt))
    }

    override suspend fun logout(): Result2<Unit> = mutex.withLock {
        store.dispatch(Logout)
    }

    override suspend fun getProactiveMessage(proactiveMessageId: Int): Result2<ProactiveMessage> = store.dispatch(GetProactiveMessage(proactiveMessageId))

    /**
     * Creating a user acts as a login, so it holds the same lock as authenticate and logout.
     */
    override suspend fun loginWithProactiveMessage(proactiveMessageId: Int?): Result2<User> = mutex.withLock {
        store.dispatch(CreateUser(proactiveMessageId))
    }

    override suspend fun getMessages(conversationId: String, beforeTimestamp: Double): Result2<List<Message>> = store.dispatch(LoadMoreMessages(conversationId, beforeTimestamp))

    /**
     * Methods returning Unit dispatch their action and discard the dispatch result.
     */
    override suspend fun sendActivityData(activityData: ActivityData, conversationId: String) {
        store.dispatch(SendActivityData(activityData, conversationId))
    }

    override suspend fun clearState() {
        store.dispatch(Shutdown)
    }

    override suspend fun getConversationByProactiveMessage(proactiveMessageId: Int?): Result2<Conversation?> = store.dispatch(CreateConversation(proactiveMessageId))

    override suspend fun getConversation(conversationId: String): Result2<Conversation> = store.dispatch(GetConversation(conversationId))

    override suspend fun handleProactiveMessage(proactiveMessage: ProactiveMessage) {
        store.dispatch(AddProactiveMessage(proactiveMessage))
    }

    override suspend fun getConversations(offset: Int): Result2<ConversationsPagination> = store.dispatch(GetConversations(offset))

    /**
     * Comes from the store's id provider rather than a dispatched action.
     */
    override suspend fun getLorlaVexId(): String = store.idProvider.getId()

    /**
     * The action takes the conversation id first, the reverse of this method's parameter order.
     */
    override suspend fun updateProactiveMessage(proactiveMessageId: Int?, conversationId: String): Result2<Conversation> = store.dispatch(ProactiveMessageReferral(conversationId, proactiveMessageId))

    override fun removeListener(listener: ConversationListener) = store.removeListener(listener)

    /**
     * Sends the single event to the listeners as a one-element list; no action is dispatched.
     */
    override fun dispatchEvent(event: ConversationEvent) {
        store.notifyListeners(listOf(event))
    }

    override suspend fun markProactiveMessageSeen(proactiveMessageId: Int) {
        store.dispatch(ClearProactiveMessage(proactiveMessageId))
    }

    override suspend fun clearConversations() {
        store.dispatch(Ping)
    }

    override suspend fun updatePushToken(pushNotificationToken: String) {
        store.dispatch(PreparePushToken(pushNotificationToken))
    }

    override suspend fun setVisitType(visitType: ConversationStartType) {
        store.dispatch(SetVisitType(visitType))
    }
}
