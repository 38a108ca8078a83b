/*
 * Defines the events a pass code operation produces: idle, verified, four failures that each carry
 * an ErrorMessage, and a request to re-encrypt.
 */
package app.passcode4

import app.error.ErrorMessage
import app.mvi.Event
import javax.crypto.Cipher

sealed class PassCodeResult : Event {
    object Idle : PassCodeResult()
    object Verified : PassCodeResult()
    data class IncorrectPassCode(val error: ErrorMessage) : PassCodeResult()
    data class SaveError(val error: ErrorMessage) : PassCodeResult()
    data class SaveEncryptedDataError(val error: ErrorMessage) : PassCodeResult()
    data class ProfileUpdateError(val error: ErrorMessage) : PassCodeResult()
    /**
     * Pairs a Cipher with a pass code string for the re-encryption this result requests.
     */
    data class PassCodeReEncryptionRequired(
        val cipher: Cipher,
        val passCode: String
    ) : PassCodeResult()
}
