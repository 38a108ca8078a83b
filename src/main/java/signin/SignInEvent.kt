/*
 * User actions and asynchronous results on the sign-in screen, covering submission, password
 * edits, credential errors, the forgot-password captcha flow and back or retry.
 */
package signin

/**
 * Extends the sealed SignInIntent, so an exhaustive when over SignInIntent must cover every event
 * here too.
 */
sealed class SignInEvent: SignInIntent {
    object OnSubmitClicked : SignInEvent()
    object OnProceedClicked : SignInEvent()
    data class OnPasswordChanged(val password: String) : SignInEvent()
    data class FailedWithWrongCredential(val message: String) : SignInEvent()

    object OnForgotPasswordClicked : SignInEvent()

    /**
     * The captcha request either succeeds or fails.
     */
    data class OnGetForgotPasswordCaptcha(val captcha: String) : SignInEvent()
    data class OnCaptchaFailed(val throwable: Throwable) : SignInEvent()

    object OnBackClicked : SignInEvent()
    object OnRetryClicked : SignInEvent()

    sealed class ForgotPasswordEvent : SignInEvent() {
        object ForgotPasswordEventObject : ForgotPasswordEvent()
    }
}
