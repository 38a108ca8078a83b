/*
 * Captcha events: show a captcha for a phone number, or report an ErrorMessage.
 */
package app.login.password

import app.error.ErrorMessage
import app.mvi.Event

sealed class CaptchaEffect : Event {
    data class ShowCaptcha(val phone: String) : CaptchaEffect()
    data class CaptchaFailed(val error: ErrorMessage) : CaptchaEffect()
}
