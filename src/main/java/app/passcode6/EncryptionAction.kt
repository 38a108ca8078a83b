/*
 * Events for the encryption stage, typed through PassCodeDefaults so they count as framework
 * Events rather than Actions.
 */
package app.passcode6

import app.error.ErrorMessage
import javax.crypto.Cipher

sealed class EncryptionAction : PassCodeDefaults {
    object EncryptionStart : EncryptionAction()
    object EncryptionRetry : EncryptionAction()

    object EncryptionCancel : EncryptionAction()

    /**
     * Bundles a Cipher with the passcode string in one event.
     */
    data class OnConfirmBiometryEncryption(
        val encCipher: Cipher,
        val passCode: String,
    ) : EncryptionAction()

    data class SaveEncryptedPassCodeError(val error: ErrorMessage) : EncryptionAction()
    data class SaveError(val error: ErrorMessage) : EncryptionAction()
}
