/*
 * Lists the actions the sign-up screen can receive: email input and checks, a confirm-or-cancel
 * dialog, and Google sign-up outcomes.
 */
package app.signup2

import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed class SignUpEvent : Action {
    object Initialized : SignUpEvent()

    data class EmailInput(val state: InputField.InputFieldState) : SignUpEvent()
    data object ProceedClick : SignUpEvent()
    data class EmailCheckFailed(val error: String) : SignUpEvent()

    sealed class DialogEvent : SignUpEvent() {
        object Confirm : DialogEvent()
        object Cancel : DialogEvent()
    }


    data object GoogleSignUpClicked : SignUpEvent()
    /**
     * The email is required, but either name may be null.
     */
    data class RetrieveGoogleIdData(
        val email: String,
        val firstName: String?,
        val lastName: String?
    ) : SignUpEvent()

    /**
     * The error text is nullable here, unlike in EmailCheckFailed.
     */
    data class GoogleSignUpFailed(val error: String?) : SignUpEvent()

    data object CredentialDialogClosed : SignUpEvent()
}
