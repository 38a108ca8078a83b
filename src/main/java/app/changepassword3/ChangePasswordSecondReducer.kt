/*
 * Each typed new password is validated here and sets proceedEnabled. Loading, Error, Cancelled and
 * Completed only change inProgress and the two error fields, so proceedEnabled keeps its last
 * computed value.
 */
package app.changepassword3

import app.changepassword2.ChangePasswordSecondState
import app.mvi.Reducer
import app.payments3.validate
import password.change.ChangePasswordSecondEvent

/**
 * Second step of the change-password screen: validates the new password and tracks the request,
 * putting an error on the current-password field (isFirst) or on the new one.
 */
class ChangePasswordSecondReducer : Reducer<ChangePasswordSecondState, ChangePasswordSecondEvent> {

    override fun reduce(action: ChangePasswordSecondEvent, state: ChangePasswordSecondState): ChangePasswordSecondState =
        when (action) {
            is ChangePasswordSecondEvent.OnNewPasswordChanged -> {
                // Any passwordError from validate() is cleared in the stored copy. The checks
                // still decide proceedEnabled, which stays false while a request runs.
                val validatedPassword = action.passwordState.validate()
                state.copy(
                    passwordState = validatedPassword.copy(passwordError = null),
                    proceedEnabled = validatedPassword.arePasswordChecksPassed() && !state.inProgress,
                    errorSecond = null
                )
            }
            // Loading clears both errors. A later Error puts its message on exactly one field:
            // errorFirst when isFirst is true, otherwise errorSecond.
            ChangePasswordSecondEvent.Loading -> state.copy(inProgress = true, errorFirst = null, errorSecond = null)
            is ChangePasswordSecondEvent.Error -> state.copy(
                inProgress = false,
                errorFirst = action.error.takeIf { action.isFirst },
                errorSecond = action.error.takeUnless { action.isFirst }
            )
            ChangePasswordSecondEvent.Cancelled,
            ChangePasswordSecondEvent.Completed -> state.copy(inProgress = false)
        }
}
