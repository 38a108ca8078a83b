/*
 * Reduces the verification screen state. ConfirmationEvent actions go first to an older reducer
 * working on stateV1, and the code squares and the resend control are then derived from the
 * result. Input changes only rebuild the squares, and a dismiss increments the attempt counter.
 */
package app.verification.sms

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SquareInput
import com.zallavo.wallet.R
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.FendaTorOldState
import app.forgotpassword.FendaTorState
import app.mvi.Reducer
import strings.StringProvider
import app.verify.ResendAction

class VerificationReducer(
    private val reducerV1: Reducer<FendaTorOldState, ConfirmationEvent>,
    private val stringProvider: StringProvider,
) : Reducer<FendaTorState, ConfirmationAction> {

    override fun reduce(
        action: ConfirmationAction,
        state: FendaTorState
    ): FendaTorState {
        return when (action) {
            is ConfirmationEvent -> {
                // The old reducer runs first so that the squares and resend control below are
                // derived from the updated stateV1, not the previous one.
                val updatedStateV1 = reducerV1.reduce(action, state.stateV1)
                state.copy(
                    stateV1 = updatedStateV1,
                    inputCode = updateCodeInputs(state.inputCode, updatedStateV1),
                    resend = createResendButton(updatedStateV1),
                )
            }
            is ConfirmationAction.OnInputChanged -> {
                // The square layout comes from action.input, but each square's text and enabled
                // flag are overwritten from stateV1, so the stored code stays the source of the
                // digits shown.
                state.copy(
                    inputCode = updateCodeInputs(action.input, state.stateV1),
                )
            }
            is ConfirmationAction.ConfirmationActionDismiss -> {
                // stateV1 is passed as both arguments, so it is copied with its own attempts plus
                // one; for example, 2 becomes 3.
                state.copy(stateV1 = incrementAttempts(state.stateV1, state.stateV1))
            }
        }
    }

    private fun createResendButton(state: FendaTorOldState): ResendAction {
        // Loading takes precedence over a running timer. While loading, a default untitled
        // Button.State is shown; otherwise a non-null resendTimer shows the timer, and if there is
        // no timer the titled resend button is shown.
        return when {
            state.isLoading -> {
                ResendAction.Send(Button.State())
            }
            state.resendTimer != null -> {
                ResendAction.Timer(state.resendTimer)
            }
            else -> {
                ResendAction.Send(
                    Button.State(
                        title = stringProvider.getString(R.string.sms_confirmation_resend_code_button),
                        loading = false
                    )
                )
            }
        }
    }

    private fun incrementAttempts(
        currentState: FendaTorOldState,
        state: FendaTorOldState,
    ): FendaTorOldState {
        return currentState.copy(attempts = state.attempts + 1)
    }

    private fun updateCodeInputs(
        squareInput: SquareInput.State,
        state: FendaTorOldState,
    ): SquareInput.State {
        // Square i gets the code's character at i, or null past its end. For example, code "12"
        // with five squares fills two of them and blanks three, and code characters beyond the
        // number of squares are ignored. All squares are disabled while loading.
        return squareInput.copy(squares =
            squareInput.squares.mapIndexed { index, square ->
                square.copy(
                    text = state.code.getOrNull(index),
                    isEnabled = !state.isLoading
                )
            }
        )
    }
}
