/*
 * Failure result for the second step, carrying its error message.
 */
package password.change

import app.error.ErrorMessage

sealed class ChangePasswordSecondResult : FailureAware {
    data class ChangePasswordSecondFailed(val error: ErrorMessage) : ChangePasswordSecondResult()
}
