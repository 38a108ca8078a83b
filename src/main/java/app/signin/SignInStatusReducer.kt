/*
 * Keeps the status part of sign-in in SignInStateOld, namely progress visibility, the
 * wrong-credential counter, the stored password and whether proceeding is allowed; events not
 * affecting these return the same state.
 */
package app.signin

import app.mvi.Reducer
import signin.SignInEvent
import signin.SignInStateOld

class SignInStatusReducer : Reducer<SignInStateOld, SignInEvent> {
    override fun reduce(action: SignInEvent, state: SignInStateOld): SignInStateOld {
        return when (action) {
            is SignInEvent.OnProceedClicked -> state
            is SignInEvent.OnRetryClicked -> state.copy(progressVisible = false)
            is SignInEvent.OnForgotPasswordClicked -> state.copy(progressVisible = true)
            is SignInEvent.OnBackClicked -> state.copy(progressVisible = false)
            is SignInEvent.FailedWithWrongCredential -> {
                // Each wrong-credential failure hides progress and adds one to the counter, e.g. 2
                // becomes 3; nothing in this reducer resets it.
                state.copy(
                    progressVisible = false,
                    wrongCredentialErrorCounter = state.wrongCredentialErrorCounter + 1,
                )
            }
            is SignInEvent.OnPasswordChanged -> {
                // isNotBlank means a password of only spaces is stored as typed but keeps
                // canProceed false.
                state.copy(
                    canProceed = action.password.isNotBlank(),
                    password = action.password
                )
            }
            is SignInEvent.OnGetForgotPasswordCaptcha -> {
                state
            }
            is SignInEvent.OnCaptchaFailed -> state
            is SignInEvent.OnSubmitClicked -> state
            is SignInEvent.ForgotPasswordEvent -> state
        }
    }
}
