/*
 * Adapts the old-format reducer to ChangePassCodeState. Each event is applied to the nested
 * stateV1, and the title and passCode display fields are then recomputed from the result. Because
 * these fields are rebuilt after every reduce, they always match stateV1 and never keep stale
 * values.
 */
package app.passcode

import strings.StringProvider
import app.mvi.Reducer
import app.passcode4.ChangePassCodeState
import app.passcode4.ChangePassCodeStateOld
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEvent
import com.zallavo.ui.widget.PassCodeView
import com.zallavo.wallet.R

class PassCodeViewReducer(
    private val reducer: Reducer<ChangePassCodeStateOld, PassCodeEvent>,
    private val stringProvider: StringProvider
) : Reducer<ChangePassCodeState, PassCodeEvent> {

    private fun withDerivedFields(state: ChangePassCodeState) = state.copy(
        title = buildTitle(state.stateV1),
        passCode = buildPassCodeView(state.stateV1)
    )

    /**
     * Priority runs loading, then error, then step. For example, loading=true with showError=true
     * gives WaveState.
     */
    private fun buildPassCodeView(state: ChangePassCodeStateOld) = when {
        state.loading -> PassCodeView.State.WaveState
        state.showError -> PassCodeView.State.ErrorState
        else -> when (state.step) {
            ChangePassCodeStep.CHECK -> PassCodeView.State.TypingState(state.currentPassCode.length)
            ChangePassCodeStep.ENTER_FIRST -> PassCodeView.State.TypingState(state.firstPassCode.length)
            // The SAVE step uses the repeat variant, sized by the length of the second code.
            ChangePassCodeStep.SAVE -> PassCodeView.State.RepeatTypingState(state.secondPassCode.length)
        }
    }

    private fun buildTitle(state: ChangePassCodeStateOld) = when (state.step) {
        ChangePassCodeStep.CHECK -> stringProvider.getString(R.string.enter_current_pass_code)
        ChangePassCodeStep.ENTER_FIRST -> stringProvider.getString(R.string.create_new_pass_code)
        ChangePassCodeStep.SAVE -> stringProvider.getString(R.string.confirm_new_pass_code)
    }

    override fun reduce(action: PassCodeEvent, state: ChangePassCodeState): ChangePassCodeState {
        // The inner reduce must run first, so the derived fields are built from the updated
        // stateV1.
        return withDerivedFields(state.copy(stateV1 = reducer.reduce(action, state.stateV1)))
    }
}
