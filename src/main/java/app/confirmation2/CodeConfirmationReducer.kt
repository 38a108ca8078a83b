/*
 * Pure state transition for the confirmation screen: each ConfirmationEvent maps to a copy of the
 * current ZaltaVoState with at most three fields changed. Effects run elsewhere; this reducer only
 * records their outcomes, such as a new confirmation id or the resend timer.
 */
package app.confirmation2

import app.mvi.Reducer
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ZaltaVoState

class CodeConfirmationReducer :
    Reducer<ZaltaVoState, ConfirmationEvent> {

    override fun reduce(
        action: ConfirmationEvent,
        state: ZaltaVoState,
    ): ZaltaVoState {
        // The when is an expression with no else branch, so every event type must be handled here.
        // Digits append but are capped at five characters: "12345" plus "6" gives
        // "123456".take(5), which is "12345" again. Backspace on "" stays "", while an SMS code
        // replaces the code with no cap.
        return when (action) {
            is ConfirmationEvent.OnDigitClick -> state.copy(
                code = "${state.code}${action.digit}".take(5)
            )

            is ConfirmationEvent.BackspaceClicked -> state.copy(
                code = state.code.dropLast(1)
            )

            is ConfirmationEvent.ResendCodeReceived -> state.copy(
                confirmationId = action.newConfirmationId,
                code = "",
                inProgress = false
            )

            is ConfirmationEvent.CodeReceivedFromSms -> state.copy(
                code = action.code
            )

            // TerminalEvent events set inProgress to true, while confirm, resend results and a
            // newly received confirmation id clear it.
            ConfirmationEvent.ConfirmClicked -> state.copy(
                inProgress = false
            )

            is ConfirmationEvent.ResendEvent.ResendSucceeded -> state.copy(
                code = "",
                inProgress = false
            )

            is ConfirmationEvent.ResendEvent.ResendFailed -> state.copy(
                inProgress = false
            )

            is ConfirmationEvent.ResendTimerUpdate -> state.copy(
                resendTimer = action.resendTimer
            )


            is ConfirmationEvent.TerminalEvent -> state.copy(
                inProgress = true
            )

            // These events change no state and only matter to the middlewares.
            ConfirmationEvent.ChangeNumberClicked,
            ConfirmationEvent.ScreenOpened,
            ConfirmationEvent.ResendClicked -> state
        }
    }
}
