/*
 * Maps each unlock event to a new legacy unlock state. It copies only the fields an event affects
 * and returns the state unchanged for the other events. Every call runs inside a performance
 * trace. The when is an expression with no else branch, so each new UnlockEvent type needs a
 * branch here.
 */
package app.lock

import app.notification.toNotification
import app.mvi.Reducer
import app.perf.TraceStarter
import app.unlock2.LegacyUnlockState
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState.Notification2.Info
import app.unlock2.UnlockViewState.Notification2.NoNotification

class UnlockReducer : Reducer<LegacyUnlockState, UnlockEvent> {
    override fun reduce(action: UnlockEvent, state: LegacyUnlockState): LegacyUnlockState {
        val trace = TraceStarter.start("unlock_reducer_reduce")
        val result = when (action) {
            is UnlockEvent.Appeared -> {
                state
            }
            is UnlockEvent.OnDigitClick -> {
                // Appends the typed char and caps the code at four chars. For example, "123" plus
                // '4' gives "1234", and "1234" plus '5' stays "1234". Typing a digit also clears
                // the last error.
                state.copy(
                    passCode = (state.passCode + action.passCodeChar).take(4),
                    error = null,
                )
            }
            is UnlockEvent.Cancel -> {
                state
            }
            is UnlockEvent.Backspace -> {
                state
            }
            is UnlockEvent.Reset -> {
                // Loading stays on until Cleared or CheckError turns it off.
                state.copy(loading = true)
            }
            is UnlockEvent.CheckError -> {
                // A failed check empties the code and stops loading. Attempts drop by one only
                // when the event asks for it, for example from 3 to 2.
                state.copy(
                    passCode = "",
                    loading = false,
                    error = action.error,
                    unlockAttemptsLeft = if (action.decreaseUnlockAttempts)
                        state.unlockAttemptsLeft - 1
                    else state.unlockAttemptsLeft,
                )
            }
            is UnlockEvent.Forgot -> {
                state
            }
            is UnlockEvent.Disappeared -> {
                state.copy(passCode = state.passCode.dropLast(1))
            }
            is UnlockEvent.OnPassCodeDecrypted -> {
                state.copy(passCode = action.passCode, error = null)
            }
            is UnlockEvent.BiometryUnavailable -> {
                state
            }
            is UnlockEvent.LoadMaxUnlockAttempts -> {
                state.copy(unlockAttemptsLeft = action.attemptsCount)
            }
            is UnlockEvent.Started -> {
                // Biometry counts as unavailable until BiometryStaffReady reports whether it is
                // present.
                state.copy(biometryAvailable = false)
            }
            is UnlockEvent.Cleared -> {
                state.copy(loading = false)
            }
            is UnlockEvent.Submitted -> {
                state
            }
            is UnlockEvent.StaffEvent -> {
                state
            }
            is UnlockEvent.BiometryStaffReady -> {
                state.copy(biometryAvailable = action.isBiometryPresent)
            }
            is UnlockEvent.OnNotification -> {
                state.copy(
                    notification = Info(action.notification.toNotification()),
                )
            }
            UnlockEvent.Retry -> {
                // Clears any notification set by OnNotification.
                state.copy(notification = NoNotification)
            }
        }

        trace.stop()
        return result
    }
}
