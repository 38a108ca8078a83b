/*
 * Turns each PassCodeAction into a new RegisterPassCodeStateOld by copying the current state with
 * `copy`, never mutating it. Digit and delete actions edit the buffer that matches the current
 * step. Navigation and result actions reset buffers, switch steps or set the loading and error
 * flags. Action types with no branch of their own return the state unchanged.
 */
package app.passcode5

import app.mvi.Reducer
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeStep
import app.passcode6.RegisterPassCodeStateOld
import kotlin.text.dropLast
import kotlin.text.take

class PassCodeInputReducer : Reducer<RegisterPassCodeStateOld, PassCodeAction> {

    override fun reduce(action: PassCodeAction, state: RegisterPassCodeStateOld): RegisterPassCodeStateOld = when (action) {
        is PassCodeAction.OnDigitClick -> {
            // During FIRST the digit goes to passCodeFirst, during SAVE to passCodeSecond.
            when (state.step) {
                PassCodeStep.FIRST -> {
                    state.copy(
                        passCodeFirst = (state.passCodeFirst + action.passCodeChar).take(4),
                        showError = false
                    )
                }
                PassCodeStep.SAVE -> {
                    state.copy(
                        passCodeSecond = (state.passCodeSecond + action.passCodeChar).take(4),
                        showError = false
                    )
                }
            }
        }
        is PassCodeAction.DeleteAction -> {
            // dropLast(1) on an empty buffer returns "", so deleting with nothing typed changes
            // nothing.
            when (state.step) {
                PassCodeStep.FIRST -> {
                    state.copy(
                        passCodeFirst = state.passCodeFirst.dropLast(1)
                    )
                }
                PassCodeStep.SAVE -> {
                    state.copy(
                        passCodeSecond = state.passCodeSecond.dropLast(1)
                    )
                }
            }
        }
        is PassCodeAction.BackAction -> {
            // Goes back to first entry with both buffers emptied and loading off; showError keeps
            // its current value.
            state.copy(
                step = PassCodeStep.FIRST,
                passCodeFirst = "",
                passCodeSecond = "",
                loading = false
            )
        }
        is PassCodeAction.DashboardAction -> {
            state.copy(
                loading = true
            )
        }
        is PassCodeAction.ConfirmAction -> {
            // Only the step changes, so passCodeFirst stays filled after moving to SAVE.
            state.copy(
                step = PassCodeStep.SAVE
            )
        }

        is PassCodeAction.InitAction -> {
            // Clears just the first buffer and turns the error on; passCodeSecond and the step are
            // left as they are.
            state.copy(
                passCodeFirst = "",
                showError = true
            )
        }
        is PassCodeAction.SavePassCodeReady -> {
            // Replaces the buffer with the given code as a whole, without the four-character cap
            // that digit entry applies.
            state.copy(
                passCodeSecond = action.passCode
            )
        }
        is PassCodeAction.FirstPassCodeReady -> {
            state.copy(
                passCodeFirst = action.passCode
            )
        }
        is PassCodeAction.FirstPassCodeCorrect -> {
            state.copy(
                passCodeFirst = action.passCode
            )
        }
        is PassCodeAction.SaveError -> {
            // A save failure restarts from the first step with empty buffers and the error shown.
            state.copy(
                step = PassCodeStep.FIRST,
                passCodeFirst = "",
                passCodeSecond = "",
                showError = true
            )
        }
        is PassCodeAction.SkipAction -> state
        is PassCodeAction.CloseAction -> state
        is PassCodeAction.RetryEncryptionAction -> state
        is PassCodeAction.ClearAction -> state
        is PassCodeAction.OnSuccessEncryption -> state
        is PassCodeAction.RetryAction -> state
        is PassCodeAction.ResetAction -> state
        is PassCodeAction.PassCodeStep -> state
        else -> state
    }
}
