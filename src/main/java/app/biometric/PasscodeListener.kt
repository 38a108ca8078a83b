/*
 * Receives the plaintext passcode once biometric-unlocked decryption of the payload succeeds.
 */
package app.biometric

interface PasscodeListener : AuthErrorListener {

    fun onPasscodeDecrypted(decryptedPassCode: String)
}
