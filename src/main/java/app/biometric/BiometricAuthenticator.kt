/*
 * Wraps an androidx BiometricPrompt whose successful authentication unlocks a Cipher. The unlocked
 * Cipher either decrypts the stored payload into a passcode or encrypts it, depending on which
 * listener interface the callback implements. The callback must be a Fragment: it anchors the
 * prompt, and its activity supplies the main-thread executor. Subclasses must set payload and
 * build promptInfo before authenticating. Crypto failures reach the listener through onError as
 * ERROR_VENDOR.
 */
package app.biometric

import android.os.Build
import android.security.KeyStoreException
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zallavo.wallet.R
import crypto.EncryptedPayloadRequest
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import strings.StringProvider

abstract class BiometricAuthenticator(
    private val callback: AuthErrorListener?
) : KoinComponent {

    /**
     * Built during construction, so callback must already be a non-null Fragment; a null or
     * non-Fragment callback makes the cast throw here.
     */
    protected val prompt: BiometricPrompt = BiometricPrompt(
        callback as Fragment,
        ContextCompat.getMainExecutor((callback as Fragment).requireActivity()),
        createAuthCallback()
    )
    /**
     * Must be assigned before authentication succeeds, because both success branches pass it to
     * cipher.doFinal.
     */
    protected lateinit var payload: ByteArray
    protected val stringProvider: StringProvider by inject()
    /**
     * Kept as a Builder, so build() must still be called. Negative button text is required because
     * device credentials are not among the allowed authenticators.
     */
    protected val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setNegativeButtonText(stringProvider.getString(R.string.cancel_encryption))
        .setConfirmationRequired(false)
        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)

    private fun createAuthCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                callback?.onError(errorCode, errString)
            }

            /**
             * A rejected biometric is not forwarded, and the prompt stays open for another try.
             */
            override fun onAuthenticationFailed() {
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // Without a CryptoObject the success is dropped and the listener is not notified.
                val cryptoObject = result.cryptoObject ?: return
                val cipher = cryptoObject.cipher
                if (cipher == null) {
                    callback?.onError(
                        BiometricPrompt.ERROR_VENDOR,
                        "Biometric unrecoverable error"
                    )
                    return
                }
                val callback = callback
                // PasscodeListener is checked first, so a listener implementing both interfaces
                // gets decryption.
                if (callback is PasscodeListener) {
                    decryptPayload(callback, cipher)
                } else if (callback is EncryptionListener) {
                    callback.onEncrypted(
                        EncryptedPayloadRequest(
                            cipheredPayload = cipher.doFinal(payload),
                            iv = cipher.iv,
                        )
                    )
                } else {
                    // Reached when the callback is of neither type or is null; in the null case
                    // the null-safe call reports nothing.
                    this@BiometricAuthenticator.callback?.onError(
                        BiometricPrompt.ERROR_VENDOR,
                        "Biometric unrecoverable error"
                    )
                }
            }

            private fun decryptPayload(callback: PasscodeListener, cipher: Cipher) {
                try {

                    val decryptedPassCode = cipher.doFinal(payload)
                    val passcode = String(decryptedPassCode)

                    // This call sits inside the try, so a matching exception thrown by the
                    // listener is also turned into onError.
                    callback.onPasscodeDecrypted(passcode)
                } catch (error: Exception) {
                    // The version check runs first because android.security.KeyStoreException
                    // exists only from API 33; short-circuiting keeps older devices from
                    // evaluating the type check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && error is KeyStoreException) {
                        callback.onError(
                            BiometricPrompt.ERROR_VENDOR,
                            "Biometric unrecoverable error"
                        )
                    } else if (
                        error is AEADBadTagException ||
                        error is BadPaddingException ||
                        error is IllegalStateException ||
                        error is IllegalBlockSizeException
                    ) {
                        callback.onError(
                            BiometricPrompt.ERROR_VENDOR,
                            "Biometric unrecoverable error"
                        )
                    } else {
                        //unknown error
                        throw error
                    }
                }
            }
        }
    }
}
