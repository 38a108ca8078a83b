/*
 * Runs each Action2 through the processor of the current access level, then passes the effect to
 * effectProcessor to get a step result. The store then applies that result in order: it may switch
 * the access level, it publishes connection statuses from wrapped events, it delivers every event
 * to listeners on the io dispatcher, and it launches supplementary actions. A continuing step
 * dispatches its following action recursively, so one call can run a chain of actions before it
 * returns the final Result2. From construction, connectivity changes enter this same path as
 * NetworkConnectionStatusUpdate actions.
 */
package app.action

import app.connection.ConnectionStatus
import app.connection.ConversationEvent
import app.connection.ConversationEvent.ConversationEventWrapper
import app.connection.ConversationListener
import app.connection.Result2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.ConcurrentHashMap
import zendesk.conversationkit.android.model.User
import zendesk.logger.a_2

internal class LorlaVexStore(
    private val effectProcessor: EffectReducer,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: LorlaVexDispatchers = DefaultLorlaVexDispatchers(),
    private val initialAccessLevel: AccessType,
    private val connectivityObserver: ConnectivityObserver
) : ActionDispatcher {

    /**
     * Read at the start of every dispatch to choose the processor, so a level set by one step
     * decides who handles the next action.
     */
    private var accessLevel: AccessType = initialAccessLevel
    /**
     * A concurrent key set lets listeners be added or removed while notifyListeners iterates,
     * without a ConcurrentModificationException.
     */
    private val listeners: MutableSet<ConversationListener> = ConcurrentHashMap.newKeySet()
    /**
     * Stays DISCONNECTED until a ConversationEventWrapper event carries a status.
     */
    private val connectionStateFlow = MutableStateFlow(ConnectionStatus.DISCONNECTED)
    /**
     * Read-only view of connectionStateFlow, so it carries connection status, not access level.
     */
    private val accessLevelFlow: StateFlow<ConnectionStatus> = connectionStateFlow

    init {
        // Collects for as long as coroutineScope lives, and the result of each dispatched update
        // is discarded.
        coroutineScope.launch {
            connectivityObserver.connectionStatus.collect { status ->
                dispatch<Any>(Action2.NetworkConnectionStatusUpdate(status))
            }
        }
    }

    override suspend fun <T> dispatch(action: Action2): Result2<T> {
        val processor = getActionProcessor()
        val effect = processor.handle(action)
        val stepResult = effectProcessor.mapEffect(effect)

        // The level is set before supplementary and following actions run, so they use the new
        // processor.
        stepResult.accessLevel?.let { setAccessLevel(it) }
        // When several wrapped events arrive, each assignment overwrites the last, so the final
        // event's status is the one kept.
        updateConnectionStates(stepResult.events.filterIsInstance<ConversationEventWrapper>())

        // Dispatch suspends until every listener has handled every event.
        withContext(dispatchers.ioDispatcher) {
            notifyListeners(stepResult.events)
        }

        // These are launched and not awaited, so they run alongside the following action and their
        // results are dropped.
        dispatchActions(stepResult.supplementaryActions)

        // A step either hands over to a following action or ends with the result
        return when (stepResult) {
            is StepResult.Continues<*> -> dispatch(stepResult.followingAction)
            is StepResult.Ends<*> -> @Suppress("UNCHECKED_CAST") (stepResult.result as Result2<T>)
        }
    }

    /**
     * Explicit casts are needed because accessLevel is a mutable property, so Kotlin cannot
     * smart-cast it.
     */
    private fun getActionProcessor() =
        when (accessLevel) {
            is AppAccess -> (accessLevel as AppAccess).appProcessor
            is UserAccess -> (accessLevel as UserAccess).userProcessor
        }

    fun addListener(listener: ConversationListener) {
        listeners.add(listener)
    }

    fun setAccessLevel(newAccessLevel: AccessType) {
        a_2.b(TAG, "Changing access level to ${newAccessLevel.logName}")
        accessLevel = newAccessLevel
    }

    fun getCurrentAccessLevel(): AccessType = accessLevel

    fun getAccessLevelFlow(): StateFlow<ConnectionStatus> = accessLevelFlow

    fun getUser(): User? {
        return accessLevel.getUser()
    }

    fun notifyListeners(events: List<ConversationEvent>) {
        events.forEach {
            listeners.forEach { listener -> listener.onEvent(it) }
        }
    }

    fun removeListener(listener: ConversationListener) {
        listeners.removeAll { it == listener }
    }

    private fun updateConnectionStates(events: List<ConversationEventWrapper>) {
        events.forEach { event ->
            connectionStateFlow.value = event.connectionStatus
        }
    }

    private fun dispatchActions(actions: List<Action2>) {
        actions.forEach { action ->
            coroutineScope.launch {
                dispatch<Any>(action)
            }
        }
    }

    companion object {
        private const val TAG = "LorlaVexStore"
    }
}
