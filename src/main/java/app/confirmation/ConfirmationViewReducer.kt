/*
 * Reduces ConfirmationEvent into the screen state. MailEvent handling is delegated to an inner
 * reducer that works on the older state model, and the input squares and resend control are then
 * rebuilt from that result. Both derived fields are recomputed after every MailEvent, so they
 * track stateV1.
 */
package app.confirmation

import app.mvi.Reducer
import strings.StringProvider
import app.verify.ResendAction
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SquareInput
import com.zallavo.wallet.R
import java.io.IOException
import mailconfirm.ConfirmationEvent
import mailconfirm.MailEvent
import mailconfirm.MailSendConfirmationState
import mailconfirm.MailSendConfirmationStateOld

internal class ConfirmationViewReducer(
    private val reducerV1: Reducer<MailSendConfirmationStateOld, MailEvent>,
    private val stringProvider: StringProvider,
) : Reducer<MailSendConfirmationState, ConfirmationEvent> {

    /**
     * Chooses the resend control: a default Send button while loading, a countdown when
     * resendTimer is set, and otherwise a Send button titled with the resend string.
     */
    private fun resendButtonState(
        state: MailSendConfirmationStateOld,
    ): ResendAction = when {
        // Loading is checked before the timer, so a running countdown is not shown while a request
        // is in flight.
        state.isLoading() -> ResendAction.Send(Button.State())
        else -> state.resendTimer?.let {
            ResendAction.Timer2(
                value = it,
            )
        } ?: ResendAction.Send(
            button = Button.State(
                title = stringProvider.getString(R.string.sms_confirmation_resend_code_button),
                loading = false,
            )
        )

    }

    /**
     * Writes the code character at each square index, or null past the end of the code: code "12"
     * over five squares gives 1, 2, null, null, null. Every square is disabled while loading.
     */
    private fun updateInputSquares(
        squareInput: SquareInput.State,
        state: MailSendConfirmationStateOld
    ) = squareInput.copy(
        squareInput.squares.mapIndexed { i, square ->
            square.copy(
                text = state.code.getOrNull(i),
                isEnabled = state.isLoading().not()
            )
        }
    )

    /**
     * OnInputChanged keeps the incoming square layout but overwrites its texts from the stored
     * code; events that are neither MailEvent nor OnInputChanged leave the state as it is.
     */
    @Throws(IOException::class)
    override fun reduce(action: ConfirmationEvent, state: MailSendConfirmationState): MailSendConfirmationState =
        when(action) {
            is MailEvent -> reducerV1.reduce(action,state.stateV1)
                .let { mailState ->
                    state.copy(
                        stateV1 = mailState,
                        inputCode = updateInputSquares(
                            squareInput = state.inputCode,
                            state = mailState
                        ),
                        resend = resendButtonState(state = mailState)
                    )
                }

            is ConfirmationEvent.OnInputChanged ->
                state.copy(inputCode = updateInputSquares(
                    squareInput = action.input,
                    state = state.stateV1
                ))
            else -> state
        }
}
