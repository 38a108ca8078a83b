/*
 * User and lifecycle actions for the pass code screen, covering keypad input, submission and
 * navigation, plus error checks and saving an encrypted payload.
 */
package fc0

import app.mvi.Action
import app.error.ErrorMessage
import crypto.EncryptedPayloadRequest

sealed class PassCodeEvent : Action {
    object Start : PassCodeEvent()
    object Stop : PassCodeEvent()
    data class CheckError(val error: ErrorMessage?) : PassCodeEvent()
    object Dismiss : PassCodeEvent()
    object Submit : PassCodeEvent()
    /**
     * One event is sent for each typed character.
     */
    data class OnDigitClick(val passCodeChar: Char) : PassCodeEvent()
    object Reset : PassCodeEvent()
    object Back : PassCodeEvent()
    data class SaveEncryptedData(val request: EncryptedPayloadRequest) : PassCodeEvent()
}
