/*
 * Events reporting that initialization either finished or failed with an error message.
 */
package app.flow

import app.error.ErrorMessage
import app.mvi.Event

sealed class InitState : Event {
    object Initialized : InitState()
    data class InitError(val error: ErrorMessage) : InitState()
}
