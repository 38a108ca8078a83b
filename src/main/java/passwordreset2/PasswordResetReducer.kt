/*
 * Maps captcha events onto the change-expired-password state. The changes touch the captcha
 * visibility and loading flags and the proceed button's enabled and loading flags. An event
 * without a copy returns the state unchanged.
 */
package passwordreset2

import app.mvi.Reducer
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent

class PasswordResetReducer : Reducer<ChangeExpiredPasswordState, PasswordResetEvent> {

    override fun reduce(
        action: PasswordResetEvent,
        state: ChangeExpiredPasswordState
    ): ChangeExpiredPasswordState {
        // The when has no else branch, so a new event type needs its own branch here.
        return when (action) {
            PasswordResetEvent.CaptchaExpired -> state.copy(
                captchaLoading = false,
                proceedButton = state.proceedButton.copy(loading = false, enabled = true)
            )

            PasswordResetEvent.CaptchaCancelled -> state
            is PasswordResetEvent.CaptchaEvent -> state
            is PasswordResetEvent.CaptchaSubmit -> state
            // While the captcha is shown, the button is disabled and shows loading. After success
            // it is enabled but still loading.
            PasswordResetEvent.CaptchaLoaded -> state.copy(
                isCaptchaVisible = true,
                proceedButton = state.proceedButton.copy(enabled = false, loading = true),
            )

            PasswordResetEvent.CaptchaRetry -> state.copy(captchaLoading = true)
            is PasswordResetEvent.OnCaptchaFailed -> state
            is PasswordResetEvent.OnGetSuccessCaptcha -> state.copy(
                isCaptchaVisible = false,
                proceedButton = state.proceedButton.copy(enabled = true, loading = true),
            )
        }
    }
}
