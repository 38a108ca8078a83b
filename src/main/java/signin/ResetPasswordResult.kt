/*
 * Password reset outcomes, emitted as events: success, or one of two failure kinds, each carrying
 * an ErrorMessage.
 */
package signin

import app.error.ErrorMessage
import app.mvi.Event

sealed class ResetPasswordResult : Event {
    data class Failed(val error: ErrorMessage) : ResetPasswordResult()
    object Succeeded : ResetPasswordResult()
    data class ResetFailed(val error: ErrorMessage) : ResetPasswordResult()
}
