/*
 * Adapts the older code-entry reducer to the newer confirmation state. Events run through the
 * wrapped reducer on the nested old state, and the result is projected into the square input
 * widget and the resend button. A wrong code is held apart from the typed code, so the squares
 * show it in error until a NoOp clears it.
 */
package signin.confirmation

import app.mvi.Reducer
import strings.StringProvider
import app.signin2.ConfirmationAction
import app.signin2.CyviRixEvent
import app.signin2.CyviRixState
import app.signin2.CyviRixStateOld
import app.verify.ResendAction
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.markSeparators
import com.zallavo.wallet.R
import java.io.IOException

class CyviRixReducer(
    private val reducerV1: Reducer<CyviRixStateOld, CyviRixEvent>,
    private val stringProvider: StringProvider
) : Reducer<CyviRixState, ConfirmationAction> {

    /**
     * Checked in order: while in progress the button is a bare default state, a running timer
     * comes next, and only otherwise is the titled, non-loading resend button shown.
     */
    private fun resendButtonState(state: CyviRixStateOld): ResendAction {
        return when {
            state.isInProgress -> ResendAction.Send(button = Button.State())
            state.resendTimer != null -> ResendAction.Timer2(state.resendTimer)
            else -> ResendAction.Send(
                Button.State(
                    title = stringProvider.getString(R.string.sms_confirmation_resend_code_button),
                    loading = false
                )
            )
        }
    }

    /**
     * Fills each square from the wrong code if present, else the typed code. Code "12" gives '1',
     * '2', then empty squares, and an empty code leaves every square empty; error marking applies
     * only while a wrong code is shown.
     */
    private fun SquareInput.State.updateCodeInput(
        state: CyviRixStateOld,
        wrongCode: String?
    ): SquareInput.State {
        return copy(
            squares = squares.mapIndexed { i, square ->
                val codeRange = wrongCode?.indices ?: state.code.indices
                square.copy(
                    text = (codeRange.first..codeRange.last)
                        .takeIf { i in it }
                        ?.let { (wrongCode ?: state.code)[i] },
                    isEnabled = !state.isInProgress,
                    isError = wrongCode != null
                )
            }
        ).markSeparators()
    }

    private fun CyviRixState.updateCode(action: ConfirmationAction): CyviRixState =
        when (action) {
            is CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeWrong ->
                copy(wrongCode = action.wrongCode)
            else -> this
        }

    @Throws(IOException::class)
    override fun reduce(
        action: ConfirmationAction,
        state: CyviRixState
    ): CyviRixState = when (action) {
        is CyviRixEvent -> {
            val newState = reducerV1.reduce(action, state.stateV1)
            // The old reducer has already cleared the code on a wrong outcome, so the squares are
            // drawn from this action's wrong code, or else the stored one. updateCode then keeps
            // it for later events.
            state.copy(
                stateV1 = newState,
                inputCode = state.inputCode.updateCodeInput(
                    newState,
                    (action as? CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeWrong)?.wrongCode
                        ?: state.wrongCode
                ),
                resend = resendButtonState(newState)
            ).updateCode(action)
        }
        ConfirmationAction.NoOp ->
            state.copy(
                inputCode = state.inputCode.updateCodeInput(state.stateV1, null),
                wrongCode = null
            )
        is ConfirmationAction.OnInputChanged ->
            state.copy(inputCode = action.input.updateCodeInput(state.stateV1, state.wrongCode))
    }
}
