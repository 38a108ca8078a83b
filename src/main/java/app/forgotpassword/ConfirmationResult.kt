/*
 * Models confirmation outcomes as Events: three failure cases each carry an ErrorMessage, while
 * success carries no data and is a singleton.
 */
package app.forgotpassword

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmationResult : Event {
    data class ConfirmCodeFailed(val error: ErrorMessage) : ConfirmationResult()
    data class FatalErrorOnConfirmation(val error: ErrorMessage) : ConfirmationResult()
    object ConfirmationSuccess : ConfirmationResult()
    data class ResentCodeFailed(val error: ErrorMessage) : ConfirmationResult()
}
