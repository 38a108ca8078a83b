/*
 * Reducer for the older verification state that maps each ConfirmationEvent to a copy with the
 * code, error flag, confirmation id, resend timer or token changed. Clicks other than digit and
 * help, lifecycle events and step events return the state unchanged.
 */
package app.verification.sms

import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.FendaTorOldState
import app.mvi.Reducer

class VerificationStateReducer : Reducer<FendaTorOldState, ConfirmationEvent> {
    override fun reduce(
        action: ConfirmationEvent,
        state: FendaTorOldState,
    ): FendaTorOldState {
        // The when is used as an expression with no else, so it must cover every ConfirmationEvent
        // case, and adding a new event requires a branch here.
        return when (action) {
            is ConfirmationEvent.OnEmailClick,
            ConfirmationEvent.OnSubmitClick,
            ConfirmationEvent.OnStart,
            ConfirmationEvent.OnResume,
            -> {
                state
            }

            is ConfirmationEvent.ResendCodeReceived -> {
                // A new confirmation id clears the entered code and any error.
                state.copy(code = "", confirmationId = action.newConfirmationId, isError = false)
            }

            is ConfirmationEvent.ConfirmationErrorEvent -> {
                state.copy(isError = true)
            }

            is ConfirmationEvent.OnCloseClick -> {
                state
            }

            is ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStart -> {
                state.copy(code = "", isError = false)
            }

            is ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStop -> {
                state.copy(isError = false)
            }

            is ConfirmationEvent.OnHelpClick -> {
                // Removes the last digit; on an empty code, dropLast leaves the code empty.
                state.copy(code = state.code.dropLast(1))
            }

            is ConfirmationEvent.OnDigitClick -> {
                // Appends the digit and then keeps the first five characters, so a digit typed
                // after "12345" is discarded.
                state.copy(code = (state.code + action.digit).take(5))
            }

            is ConfirmationEvent.CodeReceivedFromSms -> {
                // A code received by SMS replaces the entry as it is, without the five-character
                // cap applied to typed digits.
                state.copy(code = action.code)

            }

            is ConfirmationEvent.ResendTimerUpdate -> {
                state.copy(resendTimer = action.resendTimer)
            }

            is ConfirmationEvent.ConfirmationStepEvent -> {
                state
            }

            is ConfirmationEvent.CheckConfirmation -> {
                state.copy(token = action.token, isError = false)
            }
        }
    }
}
