/*
 * Reduces set-new-password intents into the screen's UI state. It hands the password rules to an
 * inner SetNewPasswordState reducer, then copies that result onto the input field and the proceed
 * button. Typed input is first rechecked against the requirements, then turned into a
 * PasswordChanged action and sent through the same inner reducer, so both branches end in
 * reduceState.
 */
package app.payment.passwordinput

import app.mvi.Reducer
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.component.toPasswordRequirements
import com.zallavo.ui.widget.Button
import nearby.search.PasswordLengthRules
import setnewpassword.PasswordFeatureState
import setnewpassword.PasswordStateAction
import setnewpassword.SetNewPasswordIntent
import setnewpassword.SetNewPasswordState

internal class PasswordReducer(
    private val reducer: Reducer<SetNewPasswordState, PasswordStateAction>
) : Reducer<PasswordFeatureState, SetNewPasswordIntent> {
    override fun reduce(
        action: SetNewPasswordIntent,
        state: PasswordFeatureState
    ): PasswordFeatureState {
        // PasswordStateAction intents go straight to the inner reducer. InputStateChanged first
        // recomputes the requirements, then passes the new password with the old inner state.
        return when (action) {
            is PasswordStateAction -> state
                .reduceState(reducer.reduce(action, state.state))
            is SetNewPasswordIntent.InputStateChanged -> state
                .copy(createPassword = action.state.validatePasswordInput())
                .let { pwState ->
                    pwState.reduceState(
                        reducer.reduce(
                            PasswordStateAction.PasswordChanged(
                                pwState.createPassword.toRequirementState()
                            ), state.state
                        )
                    )
                }
        }
    }

    private fun PasswordFeatureState.reduceState(state: SetNewPasswordState) = copy(
        state = state,
        createPassword = createPassword.reducePasswordInput(state),
        proceedButton = proceedButton.reduceButton(state)
    )

    /**
     * The field follows the stored password, is disabled while a request is in progress, and shows
     * the stored error's message, or no error when passwordError is null.
     */
    private fun PasswordInputComponent.State.reducePasswordInput(state: SetNewPasswordState) = copy(
        passwordInput = passwordInput.copy(
            text = state.passwordState.password,
            isEnabled = !state.isInProgress,
            error = state.passwordState.passwordError?.message
        )
    )

    /**
     * The button shows loading during progress and is enabled only when the inner reducer set
     * isProceedEnabled.
     */
    private fun Button.State.reduceButton(state: SetNewPasswordState) = copy(
        isLoading = state.isInProgress,
        isEnabled = state.isProceedEnabled
    )

    private fun PasswordInputComponent.State.validatePasswordInput() = copy(
        requirements = toPasswordRequirements(
            state = this,
            isLengthValid = ::isLengthValid,
            containsSpecialChar = ::containsSpecialChar
        )
    )

    private fun isLengthValid(password: String): Boolean {
        return password.length in PasswordLengthRules.lengthRange
    }

    private fun containsSpecialChar(password: String): Boolean {
        // True when the password holds at least one character from this fixed set; an empty
        // password gives false.
        return "~!@#\$%^&*()_+`-={[}]:;\"'|<,>.?/\\№".any { it in password }
    }

    /**
     * emptyConditions is true when the text is non-empty, and the four check flags copy the
     * requirement results computed in validatePasswordInput.
     */
    private fun PasswordInputComponent.State.toRequirementState(): app.payments3.PasswordState {
        return app.payments3.PasswordState(
            password = passwordInput.text,
            emptyConditions = passwordInput.text.isNotEmpty(),
            passwordCheckCountPassed = requirements.count.isMet,
            passwordCheckCasePassed = requirements.case.isMet,
            passwordCheckSymbolPassed = requirements.special.isMet,
            passwordCheckDigitPassed = requirements.digit.isMet,
        )
    }
}
