/*
 * Computes the next old-format pass code state from an event and the current state, with no side
 * effects. Digit and delete events edit the code field of the current step: currentPassCode for
 * CHECK, firstPassCode for ENTER_FIRST and secondPassCode for SAVE. Other events set the loading,
 * error and step flags, or store a code carried by the event. The when has no else branch, so
 * every event type needs its own case here.
 */
package app.passcode

import app.mvi.Reducer
import app.passcode4.ChangePassCodeStateOld
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEvent

class PassCodeReducer : Reducer<ChangePassCodeStateOld, PassCodeEvent> {

    override fun reduce(
        action: PassCodeEvent,
        state: ChangePassCodeStateOld
    ): ChangePassCodeStateOld {
        return when (action) {
            is PassCodeEvent.OnDigitClick -> when (state.step) {
                // Appending and then calling take(4) caps each code at four characters: "123" plus
                // "4" gives "1234", while a fifth digit turns "12345" back into "1234". Any digit
                // also clears showError, so the error display goes away once typing resumes.
                ChangePassCodeStep.CHECK -> state.copy(
                    showError = false,
                    currentPassCode = (state.currentPassCode + action.passCodeChar).take(4)
                )
                ChangePassCodeStep.ENTER_FIRST -> state.copy(
                    showError = false,
                    firstPassCode = (state.firstPassCode + action.passCodeChar).take(4)
                )
                ChangePassCodeStep.SAVE -> state.copy(
                    showError = false,
                    secondPassCode = (state.secondPassCode + action.passCodeChar).take(4)
                )
            }

            is PassCodeEvent.Delete -> when (state.step) {
                // dropLast(1) on an empty string returns an empty string, so Delete with no digits
                // leaves the code as it is. Unlike digit input, Delete does not clear showError.
                ChangePassCodeStep.CHECK -> state.copy(
                    currentPassCode = state.currentPassCode.dropLast(1)
                )
                ChangePassCodeStep.ENTER_FIRST -> state.copy(
                    firstPassCode = state.firstPassCode.dropLast(1)
                )
                ChangePassCodeStep.SAVE -> state.copy(
                    secondPassCode = state.secondPassCode.dropLast(1)
                )
            }

            PassCodeEvent.Clear -> state
            // Retry shows the loading state and hides any error. The codes and the step stay
            // unchanged.
            PassCodeEvent.Retry -> state.copy(
                loading = true,
                showError = false,
            )
            PassCodeEvent.Finish -> state
            is PassCodeEvent.CheckPassCodeReady -> {
                state.copy(currentPassCode = action.passCode)
            }
            // Initialize ends loading and always moves to ENTER_FIRST, whatever step the state
            // held before.
            PassCodeEvent.Initialize -> {
                state.copy(loading = false, step = ChangePassCodeStep.ENTER_FIRST)
            }
            is PassCodeEvent.CheckError -> {
                // On CheckError the entered current code is wiped and the error is shown, but the
                // step stays the same so the user can type the code again.
                state.copy(
                    loading = false,
                    currentPassCode = "",
                    showError = true,
                )
            }
            is PassCodeEvent.FirstPassCodeReady -> {
                state.copy(firstPassCode = action.passCode)
            }
            is PassCodeEvent.FirstPassCodeCorrect -> {
                state.copy(firstPassCode = action.passCode)
            }
            // Verified empties firstPassCode and sets showError without changing the step.
            PassCodeEvent.Verified -> {
                state.copy(
                    firstPassCode = "",
                    showError = true,
                )
            }
            // Cancel only switches the step to SAVE and leaves all codes as they are.
            PassCodeEvent.Cancel -> {
                state.copy(step = ChangePassCodeStep.SAVE)
            }
            // These events return the state unchanged.
            PassCodeEvent.Complete -> {
                state
            }
            is PassCodeEvent.OnSuccessEncryption -> {
                state
            }
            PassCodeEvent.Reset -> {
                state
            }
            is PassCodeEvent.ProfileUpdateError -> {
                state
            }
            is PassCodeEvent.SaveEncryptedDataError -> {
                state
            }
            is PassCodeEvent.SavePassCodeReady -> {
                state.copy(secondPassCode = action.passCode)
            }
            is PassCodeEvent.SaveError -> {
                // SaveError wipes both new codes, stops loading, shows the error and restarts from
                // ENTER_FIRST.
                state.copy(
                    secondPassCode = "",
                    firstPassCode = "",
                    loading = false,
                    showError = true,
                    step = ChangePassCodeStep.ENTER_FIRST,
                )
            }
            // Submit resets to ENTER_FIRST with both new codes cleared and the error shown, like
            // SaveError, but it leaves loading untouched.
            PassCodeEvent.Submit -> {
                state.copy(
                    secondPassCode = "",
                    firstPassCode = "",
                    showError = true,
                    step = ChangePassCodeStep.ENTER_FIRST,
                )
            }
        }
    }
}
