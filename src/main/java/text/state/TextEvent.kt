/*
 * Navigation command marking the text screen active.
 */
package text.state

import app.mvi.NavigationCommand

sealed class TextEvent : NavigationCommand {
    object Active : TextEvent()
}
