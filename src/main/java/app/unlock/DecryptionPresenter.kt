/*
 * Starts a biometric prompt titled with the log_in string that is bound to the request's cipher.
 * Before the prompt opens, it stores the request's payload in the inherited payload field.
 */
package app.unlock

import androidx.biometric.BiometricPrompt
import app.biometric.AuthErrorListener
import app.biometric.BiometricAuthenticator
import com.zallavo.wallet.R
import crypto.CipherResult

class DecryptionPresenter(
    private var listener: AuthErrorListener?,
) : BiometricAuthenticator(
    listener,
) {

    fun showDecryptionRequest(decryptionRequest: CipherResult) {
        payload = decryptionRequest.payload
        prompt.authenticate(
            promptInfo
                .setTitle(stringProvider.getString(R.string.log_in))
                .build(),
            BiometricPrompt.CryptoObject(decryptionRequest.cipher)
        )
    }
}
