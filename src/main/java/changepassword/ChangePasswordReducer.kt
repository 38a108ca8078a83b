/*
 * Combines the two step reducers into one reducer for the change-password screen. Step events are
 * passed to the matching sub-reducer, and its result replaces firstState or secondState. Input
 * events replace the stored component state. After every case except visibility, buildViewState
 * derives the inputs and buttons again from the two sub-states, so the fields on screen follow the
 * progress, errors and enablement of the steps.
 */
package changepassword

import app.changepassword2.ChangePasswordSecondState
import app.mvi.Reducer
import password.field.PasswordField
import password.change.ChangePasswordEvent
import password.change.ChangePasswordState
import password.change.ChangePasswordSecondEvent as SecondStepEvent
import password.change.WalletUnlockNavigation

class ChangePasswordReducer(
    private val firstReducer: Reducer<PasswordField, WalletUnlockNavigation>,
    private val secondReducer: Reducer<ChangePasswordSecondState, SecondStepEvent>
) : Reducer<ChangePasswordState, ChangePasswordEvent> {


    /**
     * Visibility changes skip buildViewState because none of the fields it derives depend on
     * passwordVisible. For input events, the text shown still comes from the sub-states, because
     * buildViewState overwrites the text with firstState.password or passwordState.password.
     */
    override fun reduce(action: ChangePasswordEvent, state: ChangePasswordState) = when (action) {

        is WalletUnlockNavigation -> buildViewState(
            state.copy(
                firstState = firstReducer.reduce(action, state.firstState)
            )
        )

        is SecondStepEvent -> buildViewState(
            state.copy(
                secondState = secondReducer.reduce(action, state.secondState)
            )
        )

        is ChangePasswordEvent.OnPasswordInputChanged -> buildViewState(
            state.copy(
                currentPasswordInput = action.state
            )
        )

        is ChangePasswordEvent.OnNewPasswordChanged -> buildViewState(
            state.copy(
                newPasswordInput = action.state
            )
        )

        is ChangePasswordEvent.OnPasswordVisibilityChanged -> state.copy(
            passwordVisible = action.state
        )
    }

    private fun buildViewState(state: ChangePasswordState): ChangePasswordState {

        // The current-password field takes its error from secondState.errorFirst. It is editable
        // only while the first step is not disabled and the second step is not in progress.
        val currentPasswordInput = state.currentPasswordInput.copy(
            text = state.firstState.password,
            error = state.secondState.errorFirst?.message,
            isEnabled = !state.firstState.isDisabled && !state.secondState.inProgress
        )

        val passwordText = state.secondState.passwordState.password

        // Falls back to the general error when the password error has no message
        val secondError = state.secondState.passwordState.passwordError?.message
            ?: state.secondState.errorSecond?.message

        // The new-password field locks only on second-step progress. The first step's disabled
        // flag does not affect it.
        val passwordInput = state.newPasswordInput.passwordInput.copy(
            text = passwordText,
            error = secondError,
            isEnabled = !state.secondState.inProgress
        )

        val newPasswordInput = state.newPasswordInput.copy(
            passwordInput = passwordInput
        )

        // Both buttons show loading when either step is busy. For example, isDisabled false with
        // inProgress true still sets loading.
        val forgotPassword = state.forgotButton.copy(
            loading = state.firstState.isDisabled || state.secondState.inProgress
        )

        // Continue needs a non-empty current password and secondState.proceedEnabled. For example,
        // with password "" it stays disabled even when proceedEnabled is true.
        val continueButton = state.changePasswordButton.copy(
            loading = state.firstState.isDisabled || state.secondState.inProgress,
            enabled = state.firstState.password.isNotEmpty() && state.secondState.proceedEnabled
        )

        // Only these four UI fields are replaced. The sub-states and passwordVisible pass through
        // as they are.
        return state.copy(
            currentPasswordInput = currentPasswordInput,
            newPasswordInput = newPasswordInput,
            forgotButton = forgotPassword,
            changePasswordButton = continueButton
        )
    }

}
