package messaging.state

import app.mvi.Action as Action2

/**
 * Sealed, so every exhaustive when over states must handle any new one.
 */
internal sealed class ChatStateBase : Action2 {

    object Idle : ChatStateBase()
}
