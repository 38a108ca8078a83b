package app.signup2

import com.zallavo.ui.widget.InputField
import app.mvi.Action as Action2

internal sealed class SignUpEvent : Action2 {
    object Initialized : SignUpEvent()

    data class OnEmailInput(val state: InputField.InputFieldState) : SignUpEvent()
    data object OnProceedClick : SignUpEvent()
    data class OnEmailCheckFailed(val error: String) : SignUpEvent()

    /**
     * Nesting lets a dialog handler match Confirm and Cancel exhaustively as one type.
     */
    sealed class DialogEvent : SignUpEvent() {
        object Confirm : DialogEvent()
        object Cancel : DialogEvent()
    }


    data object OnGoogleSignUpClicked : SignUpEvent()
    /**
     * Only the email is required here; either name may be null.
     */
    data class OnRetrieveGoogleIdData(
        val email: String,
        val firstName: String?,
        val lastName: String?
    ) : SignUpEvent()

    data class OnGoogleSignUpFailed(val error: String?) : SignUpEvent()

    data object OnCredentialDialogClosed : SignUpEvent()
}
