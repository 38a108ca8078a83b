/*
 * Sealed navigation command type whose only case is the Reset object.
 */
package messaging.state

import app.mvi.NavigationCommand

internal sealed class ChatEventBase : NavigationCommand {

    object Reset : ChatEventBase()
}
