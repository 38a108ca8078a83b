/*
 * Keeps an encrypted pass code in shared preferences as two Base64 strings, ciphertext and IV,
 * protected by an AES-GCM key in the Android Keystore that needs user authentication.
 * createEncryptCipher hands out a cipher for the caller to encrypt with, and savePassCode stores
 * the resulting ciphertext and IV. loadDecryptedPassCode later returns the stored ciphertext
 * together with a cipher set up for decryption with the saved IV. Reset, or a key or parameter
 * failure while preparing decryption, deletes both the key and the stored strings.
 */
package biometry2

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.zallavo.domain.pojo.biometry.BiometryWarningException
import io.reactivex.Completable
import io.reactivex.Single
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import option.NoneOption
import option.Option
import option.toOption
import crypto.CipherResult
import crypto.EncryptedPayloadRequest

class KeystoreBiometryKeyStore(
    private val context: Context,
    sharedPreferences: RxSharedPreferences
) : BiometryKeyStore {

    /**
     * hasPassCode and observeHasPassCode test only this preference, never the IV one.
     */
    private val encryptedPassCode = sharedPreferences.getString("pass_code_base64", "")
    private val encryptedPassCodeIv = sharedPreferences.getString("pass_code_iv_base64", "")

    override fun reset() = Completable.fromCallable { clearAllData() }

    /**
     * RxSharedPreferences emits the current value and then every change, so subscribers see saves
     * and resets as they happen.
     */
    override fun observeHasPassCode() = encryptedPassCode.asObservable()
        .map { it.isNotEmpty() }

    /**
     * Only strong biometrics count; decryptPassCode checks this too before it touches the key.
     */
    override fun isAvailable() = BiometricManager.from(context)
        .canAuthenticate(BIOMETRIC_STRONG) == BIOMETRIC_SUCCESS

    override fun hasPassCode() = Single
        .fromCallable { encryptedPassCode.get().isNotEmpty() }

    override fun savePassCode(result: EncryptedPayloadRequest) = Completable
        .fromCallable {
            encryptedPassCode.set(
                Base64.encodeToString(result.ciphertext, Base64.DEFAULT)
            )
            encryptedPassCodeIv.set(
                Base64.encodeToString(result.iv, Base64.DEFAULT)
            )
        }

    override fun loadDecryptedPassCode(): Single<Option<CipherResult>> = Single
        .fromCallable { decryptPassCode() }

    override fun createEncryptCipher(): Option<Cipher> {
        val cipher = newGcmCipher()
        val key = getOrCreateSecretKey()
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } catch (exception: InvalidKeyException) {
            // The stored key can no longer be used: replace it with a fresh one
            deleteSecretKey()
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
        }
        return cipher.toOption()
    }

    private fun newGcmCipher() = Cipher
        .getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_GCM + "/" +
                KeyProperties.ENCRYPTION_PADDING_NONE
        )

    private fun getOrCreateSecretKey(): SecretKey {

        // Loading with null opens the Android Keystore without an input stream, as that provider
        // expects; an unknown alias gives null, which falls through to key generation.
        val example = KeyStore.getInstance("AndroidKeyStore")
            .also { it.load(null) }
            .getKey(keyName, null) as SecretKey?
        if (example != null) {
            return example
        }

        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        // The key is 256-bit AES for GCM without padding, and each use needs user authentication,
        // so ciphers built from it have to be unlocked through a biometric prompt before they can
        // run.
        val spec = KeyGenParameterSpec
            .Builder(keyName, purposes)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
            .build()

        return KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
                init(spec)
                generateKey()
            }
    }

    private fun deleteSecretKey() {
        KeyStore.getInstance("AndroidKeyStore")
            .also { it.load(null) }
            .deleteEntry(keyName)
    }

    /**
     * Without the key the stored ciphertext can't be read, so both preferences are removed along
     * with it.
     */
    private fun clearAllData() {
        deleteSecretKey()
        encryptedPassCode.delete()
        encryptedPassCodeIv.delete()
    }

    private fun decryptPassCode(): Option<CipherResult> {
        // If strong biometrics aren't usable the cipher couldn't be unlocked, so nothing is
        // returned.
        if (!isAvailable()) {
            return NoneOption
        }

        val cipher = newGcmCipher()
        val key = getOrCreateSecretKey()

        val encryptedPassword = encryptedPassCode.get().takeIf { it.isNotEmpty() }
        if (encryptedPassword != null) {

            val passCodeIv = encryptedPassCodeIv.get().takeIf { it.isNotEmpty() }
            val iv = Base64.decode(passCodeIv, Base64.DEFAULT)

            try {
                // 128 is the GCM tag length in bits, and the IV has to be the one saved alongside
                // this ciphertext.
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            } catch (e: Exception) {
                // Only key and parameter errors, such as a key invalidated after a new biometric
                // enrollment, wipe the store and surface as BiometryWarningException; any other
                // exception is rethrown as is.
                if (e !is InvalidKeyException &&
                    e !is InvalidAlgorithmParameterException
                ) {
                    throw e
                }
                clearAllData()
                throw BiometryWarningException(e.message)
            }

            // The cipher is initialised but not run yet; the caller decrypts these bytes with it
            // once the user has authenticated.
            return CipherResult(
                Base64.decode(encryptedPassword, Base64.DEFAULT),
                cipher
            ).toOption()
        } else {
            return NoneOption
        }
    }

    private companion object {
        /**
         * Alias of the one Keystore entry that every instance shares.
         */
        private const val keyName = "zallavo_key"
    }
}
