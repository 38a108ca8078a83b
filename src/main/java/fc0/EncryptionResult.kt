/*
 * Events for the outcome of an encryption attempt: a ready cipher with its pass code, encryption
 * being unavailable, or one of two kinds of error.
 */
package fc0

import app.mvi.Event
import app.error.ErrorMessage
import javax.crypto.Cipher

sealed class EncryptionResult : Event {
    data class EncryptionAvailable(val cipher: Cipher, val passCode: String) : EncryptionResult()
    object EncryptionUnavailable : EncryptionResult()
    data class IncorrectPassCode(val error: ErrorMessage) : EncryptionResult()
    data class ProfileUpdateError(val error: ErrorMessage) : EncryptionResult()
}
