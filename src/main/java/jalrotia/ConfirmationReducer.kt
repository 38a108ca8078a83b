package jalrotia

import app.mvi.Reducer
import app.verify.ResendAction
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.BeldaRiaStateOld
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeEvent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.markSeparators
import com.zallavo.wallet.R
import strings.StringProvider

/**
 * Wraps the BeldaRiaStateOld reducer. Events update stateV1 first, then the
 * squares, resend button and wrong code are rebuilt from that result.
 */
internal class ConfirmationReducer(
        private val reducerV1: Reducer<BeldaRiaStateOld, ConfirmCodeEvent>,
        private val stringProvider: StringProvider
) : Reducer<BeldaRiaState, ConfirmCodeAction> {

    /**
     * In-progress wins over a running timer, so a Send with a default button is shown while a
     * request is in flight. Only the idle case gets the resend title.
     */
    private fun buildResendButton(state: BeldaRiaStateOld): ResendAction {
        val resendTimer = state.resendTimer

        return when {

            state.inProgress -> ResendAction.Send(Button.ButtonState())

            resendTimer != null -> ResendAction.Timer2(resendTimer)

            else -> {
                ResendAction.Send(Button.ButtonState(
                        title = stringProvider.getString(R.string.sms_confirmation_resend_code_button),
                        false
                ))
            }
        }
    }

    private fun updateInputSquares(
            inputState: SquareInput.State,
            state: BeldaRiaStateOld,
            wrongCode: String?
    ): SquareInput.State {

        return inputState
                .copy(squares =
                        inputState.squares.mapIndexed { index, square ->
                            // A wrong code is shown instead of the typed one
                            val affectedIndices = (wrongCode ?: state.code).indices
                            // Squares past the affected length are blank. With wrongCode "12" and
                            // five squares, squares 0 and 1 show 1 and 2, squares 2 to 4 show
                            // nothing, and all five are marked as error.
                            square.copy(
                                    text    = if (index in affectedIndices) wrongCode?.get(index) ?: state.code[index] else null,
                                    isEnabled = !state.inProgress,
                                    isError = wrongCode != null
                            )
                        }
                )
                .markSeparators()
    }

    private fun applyWrongCode(
            event: ConfirmCodeEvent,
            state: BeldaRiaState
    ): BeldaRiaState {

        return when (event) {
            is ConfirmCodeEvent.ConfirmCodeResult.ConfirmCode -> {
                state.copy(wrongCode = event.wrongCode)
            }

            else -> state
        }
    }

    override fun reduce(
            action: ConfirmCodeAction,
            state: BeldaRiaState
    ): BeldaRiaState {

        return when (action) {

            is ConfirmCodeEvent -> {
                // Runs first so the squares and button reflect the updated code, inProgress and
                // timer.
                val newStateV1 = reducerV1.reduce(action, state.stateV1)
                // Only a new ConfirmCodeWrong replaces the remembered wrong code. Other events
                // keep it, so the error stays shown until Initial clears it.
                val wrongCode = (action as? ConfirmCodeEvent.ConfirmCodeResult.ConfirmCode)?.wrongCode
                        ?: state.wrongCode

                // Stores the wrong code on the state after the squares have already used it.
                applyWrongCode(
                        action,
                        state.copy(
                                stateV1 = newStateV1,
                                inputCode = updateInputSquares(
                                        state.inputCode,
                                        newStateV1,
                                        wrongCode
                                ),
                                resend = buildResendButton(newStateV1)
                        )
                )
            }

            is ConfirmCodeAction.OnInputChanged -> {
                // Redraws the typed input against the current stateV1 and wrong code. The stateV1
                // code is not changed here.
                state.copy(
                        inputCode = updateInputSquares(
                                action.input,
                                state.stateV1,
                                state.wrongCode
                        )
                )
            }

            else -> {
                // Clears the wrong code from both the squares and the state.
                state.copy(
                        inputCode = updateInputSquares(
                                state.inputCode,
                                state.stateV1,
                                null
                        ),
                        wrongCode = null
                )
            }
        }
    }
}
