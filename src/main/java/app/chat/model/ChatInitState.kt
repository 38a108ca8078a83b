/*
 * Init events: Ready, Loaded (whose isLoading always reads false), and ChatInitError, which
 * carries an ErrorMessage.
 */
package app.chat.model

import app.error.ErrorMessage
import app.mvi.Event

sealed class ChatInitState : Event {
    object Ready : ChatInitState()
    object Loaded : ChatInitState() {
        val isLoading: Boolean
            get() = false
    }

    data class ChatInitError(val error: ErrorMessage) : ChatInitState()
}
