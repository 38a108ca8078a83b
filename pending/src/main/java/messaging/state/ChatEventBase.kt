package messaging.state

import ui.NavigationCommand

internal sealed class ChatEventBase : NavigationCommand {

    /**
     * Stateless singleton that carries no data and compares by identity.
     */
    object Reset : ChatEventBase()
}
