/*
 * Receives the ciphertext and cipher IV once biometric-unlocked encryption completes.
 */
package app.biometric

import crypto.EncryptedPayloadRequest

interface EncryptionListener : AuthErrorListener {

    fun onEncrypted(request: EncryptedPayloadRequest)
}
