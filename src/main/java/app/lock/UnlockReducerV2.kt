/*
 * Adapts the legacy reducer to the full unlock screen state. The legacy reducer runs first on the
 * nested stateV1. The pass-code view state and the forgot button are then rebuilt from its result,
 * so they always match it.
 */
package app.lock

import app.mvi.Reducer
import app.perf.TraceStarter
import app.unlock2.LegacyUnlockState
import app.unlock2.UnlockEvent
import app.unlock2.UnlockScreenState
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.PassCodeView
import java.io.IOException

class UnlockReducerV2(
    private val reducerV1: Reducer<LegacyUnlockState, UnlockEvent>,
) : Reducer<UnlockScreenState, UnlockEvent> {

    @Throws(IOException::class)
    override fun reduce(action: UnlockEvent, state: UnlockScreenState): UnlockScreenState {
        val trace = TraceStarter.start("unlock_reducer_reduce_v2")
        val stateV1 = reducerV1.reduce(action, state.stateV1)
        val result = state.copy(
            stateV1 = stateV1,
            passCodeState = stateV1.buildPassCodeState(),
            forgotButton = stateV1.reduceButton(state.forgotButton),
        )
        trace.stop()
        return result
    }

    private fun LegacyUnlockState.buildPassCodeState(): PassCodeView.State {
        // Loading wins over an error, so a state that is loading and also has an error still shows
        // the wave. Otherwise the view gets the code length, for example "12" gives 2.
        return when {
            loading -> PassCodeView.State.WaveState
            error != null -> PassCodeView.State.ErrorState
            else -> PassCodeView.State.RepeatTypingState(passCode.length)
        }
    }

    private fun LegacyUnlockState.reduceButton(state: Button.ButtonState): Button.ButtonState {
        return state.copy(loading = loading)
    }
}
