/*
 * Reduces PasswordEvents into new immutable copies of PasswordScreenState through chained private
 * helpers, so a later helper overwrites fields that an earlier one set. applyInput recomputes the
 * requirements and whether the proceed button is enabled. The other helpers switch the fields
 * between editable, submitting and error modes and clear the captcha data.
 */
package nearby.search

import app.error.ErrorMessage
import app.error.toUiState
import app.login.password.PasswordEvent
import app.login.password.PasswordScreenState
import app.mvi.Reducer
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.component.toPasswordRequirements
import com.zallavo.ui.widget.isValid

object NearbySearchReducer : Reducer<PasswordScreenState, PasswordEvent> {

    /**
     * Applies new input to the password and password repeat inputs,
     * sets password validity,
     * sets button state depending on fields validity
     */
    private fun PasswordScreenState.applyInput(input: PasswordInputComponent.State): PasswordScreenState {
        // Requirements come from the raw texts: a 7-character password fails the length rule,
        // while 8 to 64 characters pass; a single character from the listed set meets the
        // special-character rule.
        val passwordRequirements = input
            .toPasswordRequirements(
                isLengthValid = { it.length in PasswordLengthRules.lengthRange },
                containsSpecialChar = { text -> text.any { it in "~!@#\$%^&*()_+`-={[}]:;\"'|<,>.?/\\\u2116" } }
            )
        // Enabled flags and errors stay as they were in the current state
        val passwordInput = input.passwordInput.copy(
            isEnabled = password.passwordInput.isEnabled,
            error = password.passwordInput.error
        )
        val passwordRepeatInput = input.passwordRepeatInput.copy(
            isEnabled = password.passwordRepeatInput.isEnabled,
            error = password.passwordRepeatInput.error
        )

        // The button is enabled only when every requirement holds, the repeat text is not blank
        // and no captcha is running; a valid password with an empty repeat field leaves it
        // disabled.
        return copy(
            password = password.copy(
                passwordInput = passwordInput,
                firstPasswordVisible = input.firstPasswordVisible,
                passwordRepeatInput = passwordRepeatInput,
                repeatPasswordVisible = input.repeatPasswordVisible,
                requirements = passwordRequirements
            ),
            proceedButton = proceedButton.copy(
                enabled = passwordRequirements.isValid && input.passwordRepeatInput.text.isNotBlank() && !isCaptchaInProgress
            )
        )
    }

    /**
     * Re-enables the fields, stops loading, shows the full-screen error and drops any captcha
     * token, so another attempt needs a new one.
     */
    private fun PasswordScreenState.applyError(error: ErrorMessage) = copy(
        password = password.copy(
            passwordInput = password.passwordInput.copy(isEnabled = true),
            passwordRepeatInput = password.passwordRepeatInput.copy(isEnabled = true, error = null)
        ),
        proceedButton = proceedButton.copy(loading = false),
        fullScreenError = error.toUiState(),
        captcha = null,
        isCaptchaInProgress = false
    )

    /**
     * Disables fields and sets button to a loading state.
     */
    private fun PasswordScreenState.applySubmitting() = copy(
        password = password.copy(
            passwordInput = password.passwordInput.copy(isEnabled = false),
            passwordRepeatInput = password.passwordRepeatInput.copy(isEnabled = false, error = null)
        ),
        proceedButton = proceedButton.copy(loading = true),
        fullScreenError = ErrorComponent.ErrorState.Empty
    )

    /**
     * Re-enables fields, stops loading and clears the captcha.
     */
    private fun PasswordScreenState.applyReset() = copy(
        password = password.copy(
            passwordInput = password.passwordInput.copy(isEnabled = true),
            passwordRepeatInput = password.passwordRepeatInput.copy(isEnabled = true, error = null)
        ),
        proceedButton = proceedButton.copy(loading = false, enabled = false),
        fullScreenError = ErrorComponent.ErrorState.Empty,
        captcha = null,
        isCaptchaInProgress = false
    )

    /**
     * The message goes to the repeat field only; the captcha token and the in-progress flag stay
     * as they are.
     */
    private fun PasswordScreenState.applyFieldError(message: String) = copy(
        password = password.copy(
            passwordInput = password.passwordInput.copy(isEnabled = true),
            passwordRepeatInput = password.passwordRepeatInput.copy(isEnabled = true, error = message)
        ),
        proceedButton = proceedButton.copy(loading = false),
        fullScreenError = ErrorComponent.ErrorState.Empty
    )

    override fun reduce(action: PasswordEvent, state: PasswordScreenState) = when (action) {
        is PasswordEvent.OnPasswordChanged -> state.applyInput(action.state)

        // applySubmitting does not change the button's enabled flag, so the button keeps its
        // previous enabled value and switches to loading.
        PasswordEvent.OnProceedClick -> state
            .copy(isCaptchaInProgress = true)
            .applySubmitting()

        PasswordEvent.OnBack -> state

        is PasswordEvent.OnError -> state.applyError(action.error)

        is PasswordEvent.OnRepeatPasswordError -> state.applyFieldError(action.message)

        // After a captcha error or expiry, the reset state is rebuilt from the old texts:
        // applyInput keeps the re-enabled fields and cleared errors, and recomputes the button
        // with the flag now false. On captcha success, the token is stored and the flag cleared
        // first, then applySubmitting disables the fields again.
        PasswordEvent.OnSuccess -> state.applyReset()

        is PasswordEvent.CaptchaError, is PasswordEvent.CaptchaExpired -> state
            .applyReset()
            .applyInput(state.password)

        is PasswordEvent.CaptchaSuccess -> state
            .copy(captcha = action.token, isCaptchaInProgress = false)
            .applyInput(state.password)
            .applySubmitting()

        is PasswordEvent.Idle -> state
    }
}
