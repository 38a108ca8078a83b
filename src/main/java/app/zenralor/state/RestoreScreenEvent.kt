/*
 * Events the restoration screen sends: start, back, password edits, proceed and retry. A failed
 * set-password result carries its error message.
 */
package app.zenralor.state

import app.error.ErrorMessage
import app.payments3.PasswordState

sealed class RestoreScreenEvent : ViewEvent {
    object OnStart : RestoreScreenEvent()

    object OnBack : RestoreScreenEvent()

    data class OnNewPasswordChanged(val passwordState: PasswordState) : RestoreScreenEvent()

    object OnProceed : RestoreScreenEvent()

    data class SetNewPasswordFailed(val error: ErrorMessage) : RestoreScreenEvent()

    object OnRetry : RestoreScreenEvent()
}
