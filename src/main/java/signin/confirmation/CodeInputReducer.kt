/*
 * Applies confirmation-screen events to the older code-entry state. Digit taps append to the code,
 * SMS and resend results replace or clear it, and outcome events toggle the in-progress flag and
 * the resend timer. Each handled branch returns a copy, and events it does not act on return the
 * same state.
 */
package signin.confirmation

import app.mvi.Reducer
import app.signin2.CyviRixEvent
import app.signin2.CyviRixStateOld

class CodeInputReducer : Reducer<CyviRixStateOld, CyviRixEvent> {

    override fun reduce(
        action: CyviRixEvent,
        state: CyviRixStateOld
    ): CyviRixStateOld = when (action) {
        is CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeWrong -> {
            state.copy(
                code = "",
                isInProgress = false
            )
        }
        is CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeCorrect -> {
            state.copy(
                isInProgress = false
            )
        }
        is CyviRixEvent.Confirm -> {
            // Confirm removes the last character, so "123" becomes "12"; on an empty code dropLast
            // returns "" again.
            state.copy(
                code = state.code.dropLast(1)
            )
        }
        is CyviRixEvent.OnDigitClick -> {
            // Capped at five characters: "12345" plus 6 is "123456", which is cut back to "12345",
            // so taps after the fifth digit are dropped.
            state.copy(
                code = (state.code + action.digit).take(5)
            )
        }
        is CyviRixEvent.CodeReceivedFromSms -> {
            state.copy(
                code = action.code
            )
        }
        is CyviRixEvent.OnBackClicked,
        is CyviRixEvent.OnResendClicked -> state

        is CyviRixEvent.Dismiss -> state.copy(
            isInProgress = false
        )
        is CyviRixEvent.ResendOutcome -> state.copy(
            isInProgress = true
        )
        is CyviRixEvent.ResendTimerUpdate -> state.copy(
            resendTimer = action.resendTimer
        )
        is CyviRixEvent.Finished -> state
        is CyviRixEvent.OnMailClicked -> state
        is CyviRixEvent.ResendCodeReceived -> {
            state.copy(
                walletId = action.walletId,
                tempJwtToken = action.tempJwtToken,
                code = "",
                isInProgress = false
            )
        }
    }
}
