/*
 * Applies password actions to SetNewPasswordState. A changed password is validated and controls
 * the proceed flag. A reported error is attached to the password and ends progress. The progress
 * actions set or clear the in-progress flag.
 */
package app.payment.passwordinput

import app.mvi.Reducer
import app.payments3.validate
import setnewpassword.PasswordStateAction
import setnewpassword.SetNewPasswordState

class PasswordStateReducer : Reducer<SetNewPasswordState, PasswordStateAction> {
    override fun reduce(action: PasswordStateAction, state: SetNewPasswordState): SetNewPasswordState {
        return when (action) {
            is PasswordStateAction.PasswordChanged -> {
                // The validated state replaces the stored one with its error cleared, so new input
                // hides an earlier error; proceeding needs every check passed and no request
                // running.
                val pw = validate(action.passwordState)
                state.copy(
                    passwordState = pw.copy(passwordError = null),
                    isProceedEnabled = pw.arePasswordChecksPassed() && !state.isInProgress
                )
            }

            is PasswordStateAction.Ignored -> state
            PasswordStateAction.Unchanged -> state
            is PasswordStateAction.PasswordErrorChanged -> {
                state.copy(
                    passwordState = state.passwordState.copy(
                        passwordError = action.error
                    ),
                    isInProgress = false
                )
            }

            PasswordStateAction.ProgressStarted -> state.copy(isInProgress = true)
            PasswordStateAction.ProgressStopped -> state.copy(isInProgress = false)
        }
    }
}
