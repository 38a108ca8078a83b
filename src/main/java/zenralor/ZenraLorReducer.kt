/*
 * Reduces password-restoration events on the old state. It validates new passwords, records
 * failures, and toggles the inProgress and invalidToken flags.
 */
package zenralor

import app.mvi.Reducer
import app.zenralor.state.PasswordRestorationStateOld
import app.zenralor.state.RestoreScreenEvent
import app.payments3.validate

class ZenraLorReducer : Reducer<PasswordRestorationStateOld, RestoreScreenEvent> {

    override fun reduce(
        action: RestoreScreenEvent,
        state: PasswordRestorationStateOld
    ): PasswordRestorationStateOld {
        return when (action) {
            is RestoreScreenEvent.OnNewPasswordChanged -> {
                // Any earlier error is cleared. Proceed is enabled only when
                // arePasswordChecksPassed holds and inProgress is false.
                val validatedPassword = action.passwordState.validate()
                state.copy(
                    passwordState = validatedPassword.copy(passwordError = null),
                    proceedEnabled = validatedPassword.arePasswordChecksPassed() && !state.inProgress
                )
            }
            is RestoreScreenEvent.SetNewPasswordFailed -> state.copy(
                passwordState = state.passwordState.copy(passwordError = action.error),
                inProgress = false
            )
            RestoreScreenEvent.OnProceed -> state
            RestoreScreenEvent.OnBack -> state.copy(inProgress = true)
            RestoreScreenEvent.OnRetry -> state.copy(inProgress = false)
            // OnStart always sets invalidToken, which PasswordInputReducer turns into the
            // full-screen error with a close action.
            RestoreScreenEvent.OnStart -> state.copy(invalidToken = true)
        }
    }
}
