/*
 * Actions for the password screen: input changes, proceed and back presses, captcha results,
 * errors and success, all in one sealed hierarchy.
 */
package app.login.password

import app.error.ErrorCommand
import app.error.ErrorMessage
import com.zallavo.ui.component.PasswordInputComponent
import app.mvi.Action

sealed class PasswordEvent : Action {

    sealed class Idle : PasswordEvent() {
        object IdleInstance : Idle()
    }

    /**
     * OnBack also implements ErrorCommand, so this one object can be passed wherever an error
     * command is expected.
     */
    object OnBack : PasswordEvent(), ErrorCommand
    data object OnProceedClick : PasswordEvent()

    data class OnRepeatPasswordError(val message: String) : PasswordEvent()

    data class OnError(val error: ErrorMessage) : PasswordEvent()

    data class OnPasswordChanged(val state: PasswordInputComponent.State) : PasswordEvent()

    data class CaptchaSuccess(val token: String) : PasswordEvent()

    data class CaptchaExpired(val error: Throwable) : PasswordEvent()

    data class CaptchaError(val error: Throwable) : PasswordEvent()

    data object OnSuccess : PasswordEvent()
}
