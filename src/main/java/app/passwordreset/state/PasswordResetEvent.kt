/*
 * Defines the closed set of captcha actions for the password reset flow, so a `when` over
 * PasswordResetEvent can be checked as exhaustive.
 */
package app.passwordreset.state

import app.mvi.Action

sealed class PasswordResetEvent : Action {
    /**
     * The nested sealed level keeps the captcha request apart from the captcha outcome events.
     */
    sealed class CaptchaEvent : PasswordResetEvent() {
        object CaptchaRequest : CaptchaEvent()
    }
    object CaptchaCancelled : PasswordResetEvent()
    object CaptchaRetry : PasswordResetEvent()
    data class OnCaptchaFailed(val throwable: Throwable) : PasswordResetEvent()
    data class OnGetSuccessCaptcha(val captcha: String) : PasswordResetEvent()
    object CaptchaSubmit : PasswordResetEvent()
    object CaptchaLoaded : PasswordResetEvent()
    object CaptchaExpired : PasswordResetEvent()
}
