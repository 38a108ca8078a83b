/*
 * Actions for the second step: loading, an error, a new password state, cancellation and
 * completion.
 */
package password.change

import app.error.ErrorMessage
import app.payments3.PasswordState

/**
 * These extend ChangePasswordEvent, so they pass through the same action handling as field edits.
 */
sealed class ChangePasswordSecondEvent : ChangePasswordEvent {
    /**
     * Loading, Cancelled and Completed are singletons that carry no data.
     */
    object Loading : ChangePasswordSecondEvent()

    data class Error(
        val error: ErrorMessage,
        val isFirst: Boolean
    ) : ChangePasswordSecondEvent()

    data class OnNewPasswordChanged(val passwordState: PasswordState) : ChangePasswordSecondEvent()

    object Cancelled : ChangePasswordSecondEvent()
    object Completed : ChangePasswordSecondEvent()
}
