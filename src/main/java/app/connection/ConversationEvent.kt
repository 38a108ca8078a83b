package app.connection

import app.activity.ProactiveEvent

/**
 * An event of the chat that its listeners hear.
 */
sealed class ConversationEvent {

    /** The connection to the chat changed its status. */
    data class ConversationEventWrapper(val connectionStatus: ConnectionStatus) : ConversationEvent()

    /** Something happened to a proactive message: shown, clicked or replied to. */
    data class ConversationMessageEvent(val proactiveEvent: ProactiveEvent) : ConversationEvent()
}

/** Hears the chat's events, one call each. */
fun interface ConversationListener {
    fun onEvent(event: ConversationEvent)
}
