/*
 * View state for the password screen: header, password input and proceed button, with captcha
 * fields and a full-screen error defaulting to none.
 */
package app.login.password

import app.error.ErrorScreenState
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import app.mvi.ViewState

data class PasswordScreenState(
    val header: Header.HeaderState,
    val password: PasswordInputComponent.State,
    val proceedButton: Button.ButtonState,

    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,

    val captcha: String? = null,
    val isCaptchaInProgress: Boolean = false,
) : ViewState,
    ErrorScreenState
