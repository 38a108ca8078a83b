package app.passcode2

import app.mvi.Reducer
import com.zallavo.ui.widget.PassCodeView
import fc0.EncryptPassCodeState
import fc0.EncryptPassCodeStateOld
import fc0.PassCodeEvent

/**
 * The passcode screen that unlocks the key to encrypt it for biometry: four digits are typed, the
 * delete key (Submit) removes the last one, a failed check clears them and shows the error dots.
 * The dots are derived from stateV1 after each action: loading waves, an error shakes, else one
 * dot per digit typed.
 */
class EncryptPassCodeReducer : Reducer<EncryptPassCodeState, PassCodeEvent> {

    override fun reduce(action: PassCodeEvent, state: EncryptPassCodeState): EncryptPassCodeState {
        val stateV1 = reduceOld(action, state.stateV1)
        return state.copy(stateV1 = stateV1, passCodeState = passCodeView(stateV1))
    }

    private fun reduceOld(action: PassCodeEvent, state: EncryptPassCodeStateOld): EncryptPassCodeStateOld =
        when (action) {
            is PassCodeEvent.OnDigitClick ->
                if (state.loading || state.passCode.length >= PASSCODE_LENGTH) state
                else state.copy(passCode = state.passCode + action.passCodeChar, error = null)
            PassCodeEvent.Submit -> state.copy(passCode = state.passCode.dropLast(1), error = null)
            PassCodeEvent.Reset -> EncryptPassCodeStateOld()
            is PassCodeEvent.CheckError -> state.copy(passCode = "", loading = false, error = action.error)
            PassCodeEvent.Dismiss, is PassCodeEvent.SaveEncryptedData -> state.copy(loading = true)
            PassCodeEvent.Start, PassCodeEvent.Stop, PassCodeEvent.Back -> state.copy(loading = false)
        }

    private fun passCodeView(state: EncryptPassCodeStateOld): PassCodeView.State = when {
        state.loading -> PassCodeView.State.WaveState
        state.error != null -> PassCodeView.State.ErrorState
        else -> PassCodeView.State.TypingState(state.passCode.length)
    }

    private companion object {
        const val PASSCODE_LENGTH = 4
    }
}
