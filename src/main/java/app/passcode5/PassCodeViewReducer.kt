/*
 * Wraps PassCodeInputReducer. For each action it reduces the nested stateV1 first. It then derives
 * the title and the PassCodeView state from that result, so all three fields change together.
 */
package app.passcode5

import app.mvi.Reducer
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeStep
import app.passcode6.RegisterPassCodeState
import app.passcode6.RegisterPassCodeStateOld
import com.zallavo.ui.widget.PassCodeView

class PassCodeViewReducer(
    private val strings: Strings
) : Reducer<RegisterPassCodeState, PassCodeEvent> {

    private val inputReducer = PassCodeInputReducer()

    private fun toInputMode(passCode: RegisterPassCodeStateOld): PassCodeView.State = with(passCode) {
        // Branch order sets priority: with loading and error both set, WaveState wins over
        // ErrorState.
        when {
            passCode.isLoading -> PassCodeView.State.WaveState
            isShowError -> PassCodeView.State.ErrorState
            else -> when (passCode.step) {
                // The view gets the typed digit count, so passCodeFirst "12" gives TypingState(2).
                PassCodeStep.FIRST -> PassCodeView.State.TypingState(
                    passCodeFirst.length
                )
                PassCodeStep.SAVE -> PassCodeView.State.RepeatTypingState(
                    passCodeSecond.length
                )
            }
        }
    }

    private fun toTitle(passCode: RegisterPassCodeStateOld): String {
        return when (passCode.step) {
            PassCodeStep.FIRST -> strings.createStep
            PassCodeStep.SAVE -> strings.confirmStep
        }
    }

    override fun reduce(action: PassCodeEvent, state: RegisterPassCodeState): RegisterPassCodeState = when (action) {
        is PassCodeAction -> {
            val passCodeState = inputReducer.reduce(action, state.stateV1)
            with(state) {
                copy(
                    stateV1 = passCodeState,
                    title = toTitle(passCodeState),
                    passCode = toInputMode(passCodeState)
                )
            }
        }
    }

    /**
     * Holds the resolved title texts, so the reducer itself never reads string resources.
     */
    data class Strings(val createStep: String, val confirmStep: String)
}
