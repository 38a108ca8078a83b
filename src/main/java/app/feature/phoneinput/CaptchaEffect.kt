/*
 * Captcha view events: two requests for a UI captcha, and one failure carrying its message.
 */
package app.feature.phoneinput

import app.error.ErrorMessage

sealed class CaptchaEffect : PhoneInputViewEvent {
    data object RequestUiCaptchaForCheckPhone : CaptchaEffect()
    data object RequestUiCaptchaForResetPassword : CaptchaEffect()

    data class CaptchaFailed(val error: ErrorMessage) : CaptchaEffect()
}
