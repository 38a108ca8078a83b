/*
 * Starts a biometric prompt to confirm checkout. It stores the passcode bytes as the inherited
 * payload and titles the inherited prompt info. It then authenticates with a CryptoObject wrapping
 * the given cipher.
 */
package app.passcode2

import androidx.biometric.BiometricPrompt
import app.biometric.BiometricAuthenticator
import app.biometric.EncryptionListener
import com.zallavo.wallet.R
import javax.crypto.Cipher

internal class ConfirmPassCodePresenter(
    private val host: EncryptionListener?
) : BiometricAuthenticator(host) {

    fun confirmCheckout(passCode: String, cipher: Cipher) {
        // The payload is set before authenticate is called, so it is already in place when the
        // prompt starts.
        payload = passCode.toByteArray()
        val info = promptInfo
            .setTitle(stringProvider.getString(R.string.confirm_to_checkout))
            .build()
        prompt.authenticate(info, BiometricPrompt.CryptoObject(cipher))
    }

}
