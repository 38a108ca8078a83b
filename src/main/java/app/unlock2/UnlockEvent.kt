/*
 * Actions fed into the unlock flow: lifecycle signals, key presses, submission and reset, biometry
 * availability, errors, notifications and a decrypted pass code. Because the class is sealed, a
 * when over it can be checked for exhaustiveness.
 */
package app.unlock2

import app.error.ErrorMessage
import app.mvi.Action
import messaging.DisplayEvent

sealed class UnlockEvent : Action {

    /**
     * Nested under UnlockEvent, so these remain Action values and can be matched as one group.
     */
    sealed class StaffEvent : UnlockEvent() {
        object StaffReady : StaffEvent()
        object StaffFailed : StaffEvent()
        object StaffCancelled : StaffEvent()
    }

    object Started : UnlockEvent()
    data class BiometryStaffReady(val isBiometryPresent: Boolean) : UnlockEvent()
    object BiometryUnavailable : UnlockEvent()
    /**
     * With decreaseUnlockAttempts, the same error can either count against the attempts left or
     * not, and the error itself may be null.
     */
    data class CheckError(
        val error: ErrorMessage?,
        val decreaseUnlockAttempts: Boolean
    ) : UnlockEvent()

    object Submitted : UnlockEvent()
    data class LoadMaxUnlockAttempts(val attemptsCount: Int) : UnlockEvent()
    object Reset : UnlockEvent()
    object Cleared : UnlockEvent()
    object Appeared : UnlockEvent()
    object Disappeared : UnlockEvent()
    /**
     * Each press carries exactly one character, while Backspace is a separate object with no
     * payload.
     */
    data class OnDigitClick(val passCodeChar: Char) : UnlockEvent()
    object Backspace : UnlockEvent()
    object Forgot : UnlockEvent()
    object Retry : UnlockEvent()
    data class OnNotification(val notification: DisplayEvent) : UnlockEvent()
    data class OnPassCodeDecrypted(val passCode: String) : UnlockEvent()
    object Cancel : UnlockEvent()
}
