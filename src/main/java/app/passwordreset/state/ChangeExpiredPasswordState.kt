/*
 * Holds the immutable screen state for changing an expired password: header and proceed button,
 * progress, captcha visibility and loading, and support texts.
 */
package app.passwordreset.state

import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.widget.Button.ButtonState
import app.mvi.ViewState

data class ChangeExpiredPasswordState(
    val header: HeaderState = HeaderState(),
    val proceedButton: ButtonState = ButtonState(),
    val passwordResetToken: String,
    val requestId: String,
    val inProgress: Boolean = false,
    val proceedEnabled: Boolean = false,
    val phoneNumber: String,
    val isCaptchaVisible: Boolean = false,
    val captchaLoading: Boolean = false,
    val supportEmail: String = "",
    val changePasswordText: String = ""
) : ViewState
