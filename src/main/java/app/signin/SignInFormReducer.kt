/*
 * Reduces sign-in intents into the form state by passing each SignInEvent to a wrapped reducer
 * over SignInStateOld and copying its result onto the widgets. After each delegated step the
 * password text, both buttons' loading flags and the proceed button's enabled flag are mirrored
 * from the old state, and the password error is set or cleared. Password edits are turned into
 * OnPasswordChanged events so both states stay in step, while visibility changes touch only the
 * form state.
 */
package app.signin

import app.mvi.Reducer
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInState
import signin.SignInStateOld

internal class SignInFormReducer(
    private val reducerV1: Reducer<SignInStateOld, SignInEvent>,
) : Reducer<SignInState, SignInIntent> {

    private fun SignInStateOld.applySubmitButton(button: Button.State) =
        button.copy(loading = progressVisible)

    /**
     * Unlike the forgot-password button, the proceed button also takes its enabled flag from
     * canProceed.
     */
    private fun SignInStateOld.applyLoadingButton(button: Button.State) =
        button.copy(loading = progressVisible, enabled = canProceed)

    private fun SignInStateOld.applyPasswordField(field: InputField.State): InputField.State {
        return field.copy(text = password)
    }

    /**
     * The old state is stored and mirrored first, and the error is decided last, so the error
     * update works on the already copied password field.
     */
    private fun SignInState.reduceWithV1(
        stateV1: SignInStateOld,
        action: SignInIntent,
    ): SignInState {
        return copy(
            stateV1 = stateV1,
            passwordInput = stateV1.applyPasswordField(passwordInput),
            forgotPasswordButton = stateV1.applySubmitButton(forgotPasswordButton),
            proceedButton = stateV1.applyLoadingButton(proceedButton),
        ).applyPasswordInput(action)
    }

    /**
     * Any delegated intent other than FailedWithWrongCredential clears the error, so the message
     * stays only until the next delegated intent.
     */
    private fun SignInState.applyPasswordInput(action: SignInIntent) =
        if (action is SignInEvent.FailedWithWrongCredential) {
            copy(passwordInput = passwordInput.copy(error = action.message))
        } else {
            copy(passwordInput = passwordInput.copy(error = null))
        }

    override fun reduce(action: SignInIntent, state: SignInState): SignInState {
        // OnGetForgotPasswordCaptcha is itself a SignInEvent, so its branch must stay above the
        // generic one or the password would not be cleared.
        return when (action) {
            is SignInEvent.OnGetForgotPasswordCaptcha -> {
                // The password is cleared before the captcha is requested
                state.copy(
                    passwordInput = state.passwordInput.copy(text = "")
                ).reduceWithV1(
                    stateV1 = reducerV1.reduce(
                        action = SignInEvent.OnPasswordChanged(""),
                        state = state.stateV1,
                    ),
                    action = action,
                )
            }

            is SignInEvent -> {
                state.reduceWithV1(reducerV1.reduce(action, state.stateV1), action)
            }

            is SignInIntent.OnPasswordStateChanged -> {
                // Only a changed text goes through the status reducer
                if (state.passwordInput.text != action.state.text) {
                    // Example: text going from "ab" to "abc" stores the new field state, the
                    // wrapped reducer sets password "abc" and canProceed true, and the text is
                    // copied back from the old state.
                    state.copy(passwordInput = action.state).reduceWithV1(
                        stateV1 = reducerV1.reduce(
                            action = SignInEvent.OnPasswordChanged(action.state.text),
                            state = state.stateV1,
                        ),
                        action = action,
                    )
                } else {
                    // Same text only replaces the field state, leaving the old state and any error
                    // as they were.
                    state.copy(passwordInput = action.state)
                }
            }

            is SignInIntent.OnPasswordVisibilityChanged -> state.copy(passwordVisible = action.visible)
        }
    }
}
