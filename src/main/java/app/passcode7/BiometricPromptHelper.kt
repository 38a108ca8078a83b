/*
 * Starts a biometric prompt that unlocks the given cipher, titled with the checkout confirmation
 * string.
 */
package app.passcode7

import androidx.biometric.BiometricPrompt
import app.biometric.BiometricAuthenticator
import app.biometric.EncryptionListener
import com.zallavo.wallet.R
import java.nio.charset.Charset
import javax.crypto.Cipher

class BiometricPromptHelper(
    listener: EncryptionListener?
) : BiometricAuthenticator(listener) {

    fun showBiometricPrompt(cipher: Cipher, passCode: String) {
        // The pass code is stored as UTF-8 bytes in the inherited payload field before the prompt
        // is shown.
        payload = passCode.toByteArray(Charset.forName("UTF-8"))
        val promptInfo = promptInfo
            .setTitle(stringProvider.getString(R.string.confirm_to_checkout))
            .build()
        prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }
}
