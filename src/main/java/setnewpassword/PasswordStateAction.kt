/*
 * Defines the actions the set-new-password flow handles: setup, password edits, submission,
 * failure, retry and dismissal. Each is also a SetNewPasswordIntent.
 */
package setnewpassword

import app.error.ErrorMessage
import app.payments3.PasswordState as PasswordInputState

sealed class PasswordStateAction : SetNewPasswordIntent {
    /**
     * Sealed so that a when over the submit kinds stays exhaustive.
     */
    sealed class Submit : PasswordStateAction() {
        internal object SubmitClicked : Submit()
    }

    object Initialize : PasswordStateAction()

    internal data class OnNewPasswordChanged(val passwordState: PasswordInputState) :
        PasswordStateAction()

    object Retry : PasswordStateAction()

    data class SetNewPasswordFailed(val error: ErrorMessage) : PasswordStateAction()

    internal object Dismiss : PasswordStateAction()

}
