/*
 * One-off error message shown by the OTP confirmation screen.
 */
package transferotp

import app.error.ErrorMessage
import app.mvi.Event

sealed class CyleRiaEvent : Event {
    data class ShowError(val error: ErrorMessage) : CyleRiaEvent()
}
