/*
 * Actions for the passcode flows, grouped into generic, saving and checking events. The payload
 * classes carry a typed character, a whole passcode, an encryption request or an error message.
 */
package app.passcode4

import app.error.ErrorMessage
import app.mvi.Action
import crypto.EncryptedPayloadRequest

sealed class PassCodeEvent : Action {

    // generic events
    object Finish : PassCodeEvent()
    object Cancel : PassCodeEvent()


    // Save passcode events
    object Initialize : PassCodeEvent()

    /**
     * Carries one typed character, unlike the Ready events, which carry a whole passcode string.
     */
    data class OnDigitClick(val passCodeChar: Char) : PassCodeEvent()
    data class SavePassCodeReady(val passCode: String) : PassCodeEvent()
    data class FirstPassCodeReady(val passCode: String) : PassCodeEvent()
    data class OnSuccessEncryption(val request: EncryptedPayloadRequest) : PassCodeEvent()
    data class SaveEncryptedDataError(val error: ErrorMessage) : PassCodeEvent()
    data class SaveError(val error: ErrorMessage) : PassCodeEvent()

    object Clear : PassCodeEvent()
    object Retry : PassCodeEvent()
    object Reset : PassCodeEvent()


    // Check passcode events
    object Complete : PassCodeEvent()

    data class CheckPassCodeReady(val passCode: String) : PassCodeEvent()
    data class FirstPassCodeCorrect(val passCode: String) : PassCodeEvent()
    /**
     * Unlike SaveError and the other error events, this one allows a null message.
     */
    data class CheckError(val error: ErrorMessage?) : PassCodeEvent()


    object Verified : PassCodeEvent()

    object Delete : PassCodeEvent()
    object Submit : PassCodeEvent()

    data class ProfileUpdateError(val error: ErrorMessage) : PassCodeEvent()
}
