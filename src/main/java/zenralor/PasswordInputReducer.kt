/*
 * Reduces the password-restoration screen by running each event through an older reducer, then
 * projecting its result onto newer UI component state. Every event is first applied by reducerV1
 * to the nested stateV1. reduceState then rebuilds the password input, the proceed button and the
 * full-screen error from that result, so those pieces follow stateV1. A password edit is validated
 * on the component first, converted into a PasswordState, and fed to reducerV1 as
 * OnNewPasswordChanged.
 */
package zenralor

import app.mvi.Reducer
import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.PasswordRestorationStateOld
import app.zenralor.state.RestoreScreenEvent
import app.zenralor.state.ViewEvent
import app.payments3.PasswordState
import strings.StringProvider
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.component.toPasswordRequirements
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import nearby.search.PasswordLengthRules

class PasswordInputReducer(
    private val reducerV1: Reducer<PasswordRestorationStateOld, RestoreScreenEvent>,
    private val stringProvider: StringProvider
) : Reducer<PasswordRestorationState, ViewEvent> {


    /**
     * Returns a closable error with the SOMETHING_WENT_WRONG image only when the old state flags
     * invalidToken; otherwise it clears the error.
     */
    private fun buildErrorComponent(state: PasswordRestorationStateOld): ErrorComponent.ErrorState {
        return if (state.invalidToken) {
            ErrorComponent.ErrorState.ErrorContentState(
                message = stringProvider.getString(R.string.password_restoration_message),
                actionText = stringProvider.getString(R.string.password_restoration_description),
                image = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.SOMETHING_WENT_WRONG),
                action = ErrorComponent.ErrorAction.Exist(
                    type = ErrorComponent.ErrorButtonType.CLOSE,
                    button =
                    Button.State(
                        title = stringProvider.getString(R.string.password_restoration_close),
                        loading = false
                    )
                )
            )
        } else {
            ErrorComponent.ErrorState.NoErrorState
        }

    }

    override fun reduce(
        action: ViewEvent,
        state: PasswordRestorationState
    ): PasswordRestorationState {
        return when (action) {
            is RestoreScreenEvent -> {
                // Old-style events pass straight to reducerV1, and the component state is then
                // rebuilt from its result.
                val stateV1 = reducerV1.reduce(action, state.stateV1)
                reduceState(state, stateV1)
            }
            is ViewEvent.OnPasswordChanged -> {
                // The requirement checks are recomputed from the edited text before conversion, so
                // toFormState reads fresh checks rather than stale ones.
                val component = action.state.withValidation()
                val stateV1 = reducerV1.reduce(
                    RestoreScreenEvent.OnNewPasswordChanged(
                        component.toFormState(),
                    ),
                    state.stateV1
                )
                // createPassword is replaced first so that reduceState copies the text and error
                // onto the newly validated component.
                reduceState(
                    state.copy(
                        createPassword = component,
                    ),
                    stateV1
                )
            }
        }

    }

    private fun reduceState(
        state: PasswordRestorationState,
        stateV1: PasswordRestorationStateOld
    ) = state.copy(
        stateV1 = stateV1,
        createPassword = reducePasswordInput(state.createPassword, stateV1),
        proceedButton = reduceSubmitButton(state.proceedButton, stateV1),
        fullScreenError = buildErrorComponent(stateV1)
    )

    private fun reducePasswordInput(
        component: PasswordInputComponent.State,
        state: PasswordRestorationStateOld
    ): PasswordInputComponent.State {
        return with(component) {
            // The text is taken back from stateV1, not from the edited component. The input is
            // disabled while inProgress is set, and the error is shown only when passwordError is
            // non-null.
            val text = state.passwordState.password
            val error = state.passwordState.passwordError
            copy(
                passwordInput = passwordInput.copy(
                    text = text,
                    isEnabled = state.inProgress.not(),
                    error = error?.message
                )
            )
        }
    }


    /**
     * The button shows loading while inProgress is set, and is enabled only when
     * stateV1.proceedEnabled is true.
     */
    private fun reduceSubmitButton(
        button: Button.State,
        state: PasswordRestorationStateOld
    ): Button.State {
        return with(button) {
            copy(
                loading = state.inProgress,
                enabled = state.proceedEnabled
            )
        }
    }

    /**
     * Builds the requirements from two predicates: length within PasswordLengthRules.lengthRange,
     * and at least one listed special character.
     */
    private fun PasswordInputComponent.State.withValidation(): PasswordInputComponent.State {
        val checks = toPasswordRequirements(
            { text: String -> text.isLengthValid() },
            { text: String -> text.hasSpecialCharacter() },
        )
        return copy(requirements = checks)
    }

    private fun String.isLengthValid(): Boolean {
        return this.length in PasswordLengthRules.lengthRange
    }

    private fun String.hasSpecialCharacter(): Boolean {
        // Returns true if any character is in the listed set; for example, "abc!" passes and
        // "abc1" does not.
        return any { c -> "~!@#\$%^&*()_+`-={[}]:;\"'|<,>.?/\\\u2116".contains(c) }
    }

    private fun PasswordInputComponent.State.toFormState(): PasswordState {
        // Maps the requirement flags onto PasswordState. The case check passes only when both the
        // capital and lowercase checks are set, and emptyConditions is true for non-empty text.
        return PasswordState(
            password = passwordInput.text,
            emptyConditions = passwordInput.text.isNotEmpty(),
            passwordCheckCountPassed = requirements.length.isChecked,
            passwordCheckCasePassed = requirements.capitalLetters.isChecked && requirements.lowercaseLetters.isChecked,
            passwordCheckSymbolPassed = requirements.symbols.isChecked,
            passwordCheckDigitPassed = requirements.digits.isChecked,
        )
    }
}
