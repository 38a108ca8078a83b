/*
 * One-off events that report confirm and resend outcomes: two failures that carry an ErrorMessage,
 * and one resend success.
 */
package changepassword.confirm

import app.error.ErrorMessage
import app.mvi.Event

internal sealed class ConfirmCodeError : Event {

    data class ConfirmCodeFailed(val error: ErrorMessage) : ConfirmCodeError()
    data class ResentCodeFailed(val error: ErrorMessage) : ConfirmCodeError()
    object ResendCodeSucceeded : ConfirmCodeError()

}
