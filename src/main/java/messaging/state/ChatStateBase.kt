/*
 * Sealed action type whose only case is the data-free Idle object.
 */
package messaging.state

import app.mvi.Action

internal sealed class ChatStateBase : Action {

    object Idle : ChatStateBase()
}
