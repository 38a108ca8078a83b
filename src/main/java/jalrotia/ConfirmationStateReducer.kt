package jalrotia

import changepassword.confirm.BeldaRiaStateOld
import changepassword.confirm.ConfirmCodeEvent
import app.mvi.Reducer

internal class ConfirmationStateReducer : Reducer<BeldaRiaStateOld, ConfirmCodeEvent> {

    override fun reduce(
            action: ConfirmCodeEvent,
            state: BeldaRiaStateOld
    ): BeldaRiaStateOld {

        // Used as a returned expression, so it must cover every ConfirmCodeEvent. A new event type
        // has to be added here.
        return when (action) {
            is ConfirmCodeEvent.OnDigitClick -> {
                // The code holds at most five digits
                state.copy(
                        code = (state.code + action.digit).take(5)
                )
            }

            is ConfirmCodeEvent.OnHelpClick -> {
                // Removes the last digit. An empty code stays empty.
                state.copy(
                        code = state.code.dropLast(1)
                )
            }

            is ConfirmCodeEvent.OnBackClick -> {
                state.copy(
                        inProgress = false
                )
            }

            is ConfirmCodeEvent.ConfirmCodeResult.ConfirmCodeSucceeded -> {
                state.copy(
                        inProgress = false
                )
            }

            is ConfirmCodeEvent.ConfirmCodeResult.ConfirmCode -> {
                // Clears the typed digits, while ConfirmationReducer keeps the wrong code for
                // display.
                state.copy(
                        code = "",
                        inProgress = false
                )
            }

            ConfirmCodeEvent.OnResendClick -> {
                // inProgress stays true until a result, back click or resent code resets it.
                state.copy(
                        inProgress = true
                )
            }

            is ConfirmCodeEvent.CodeReceivedFromSms -> {
                state.copy(
                        code = action.code
                )
            }

            is ConfirmCodeEvent.ResendCodeAction -> state

            is ConfirmCodeEvent.ResendCodeReceived -> {
                // A resent code restarts with empty input and the new confirmationId.
                state.copy(
                        code = "",
                        inProgress = false,
                        confirmationId = action.confirmationId
                )
            }

            is ConfirmCodeEvent.ResendTimerUpdate -> {
                state.copy(
                        resendTimer = action.resendTimer
                )
            }

            ConfirmCodeEvent.OnScreenOpened -> state

            is ConfirmCodeEvent.OnSubmitClick -> state

        }

    }

}
