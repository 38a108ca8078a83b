/*
 * Pure reducer for the card PIN-change screen: each PinEvent yields a new state, and the pass-code
 * view state is then recomputed from the loading flag, the error flag and the PIN length.
 */
package app.changepin

import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.PinEvent
import app.mvi.Reducer
import com.zallavo.ui.widget.PassCodeView

object ChangePinReducer : Reducer<CardChangePinCodeState, PinEvent> {

    override fun reduce(action: PinEvent, state: CardChangePinCodeState): CardChangePinCodeState {
        // Only the last four digits are kept, so typing 5 after 1234 gives 2345; Error clears the
        // PIN, and OnReadyToCheck changes nothing.
        val newState = when (action) {
            is PinEvent.OnDigitClick -> state.copy(
                pin = (state.pin + action.pinChar).takeLast(4),
                hasError = false
            )
            PinEvent.OnDeleteClick -> state.copy(
                pin = state.pin.dropLast(1)
            )
            PinEvent.Loading -> state.copy(
                hasError = false,
                loading = true
            )
            PinEvent.Error -> state.copy(
                pin = "",
                hasError = true,
                loading = false
            )
            PinEvent.OnReadyToCheck -> state
        }
        return applyPassCodeMask(newState)
    }

    private fun applyPassCodeMask(state: CardChangePinCodeState): CardChangePinCodeState =
        state.copy(
            pinView = when {
                state.loading -> PassCodeView.State.WaveState
                state.hasError -> PassCodeView.State.ErrorState
                else -> PassCodeView.State.TypingState(state.pin.length)
            }
        )
}
