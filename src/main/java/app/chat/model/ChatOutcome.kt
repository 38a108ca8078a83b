package app.chat.model

import app.mvi.Action as Action2

/**
 * Results reported as Action2; only Error carries a value, the thrown cause.
 */
sealed class ChatOutcome : Action2 {
    object Idle : ChatOutcome()
    object Success : ChatOutcome()
    object Empty : ChatOutcome()
    data class Error(val error: Throwable) : ChatOutcome()
}
