package app.chat.model

import app.mvi.Action

/**
 * Results reported as Action; only Error carries a value, the thrown cause.
 */
sealed class ChatOutcome : Action {
    object Idle : ChatOutcome()
    object Success : ChatOutcome()
    object Empty : ChatOutcome()
    data class Error(val error: Throwable) : ChatOutcome()
}
