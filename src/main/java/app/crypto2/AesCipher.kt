/*
 * Encrypts and decrypts UTF-8 text with AES-CBC under a key stretched from a pass code and salt,
 * and generates random IVs and key bytes. Salt, IV, ciphertext and generated values all travel as
 * Base64 text. Nothing is stored with the ciphertext, so decrypt needs the same pass code, salt
 * and IV that encrypt used.
 */
package app.crypto2

import android.util.Base64
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    private val random = SecureRandom()

    private fun createCipher(): Cipher {
        return Cipher.getInstance("AES/CBC/PKCS5Padding")
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun deriveKey(passCode: String, salt: ByteArray): SecretKey {
        // 10000 PBKDF2-HMAC-SHA1 rounds produce 256 bits, so the key is AES-256.
        val keySpec = PBEKeySpec(passCode.toCharArray(), salt, 10000, 256)
        val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        return SecretKeySpec(skf.generateSecret(keySpec).encoded, "AES")
    }

    fun decrypt(passCode: String, saltB64: String, ivB64: String, dataB64: String): String {
        val key = deriveKey(passCode, Base64.decode(saltB64, Base64.DEFAULT))
        val cipher = createCipher()
        // A wrong pass code or salt usually fails in doFinal with a padding error.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(ivB64, Base64.DEFAULT)))
        return String(cipher.doFinal(Base64.decode(dataB64, Base64.DEFAULT)), Charsets.UTF_8)
    }

    fun encrypt(passCode: String, saltB64: String, ivB64: String, data: String): String {
        val key = deriveKey(passCode, Base64.decode(saltB64, Base64.DEFAULT))
        val cipher = createCipher()
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(Base64.decode(ivB64, Base64.DEFAULT)))
        // Base64.DEFAULT wraps long output and adds a trailing newline.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }

    fun generateIv(): String {
        // AES blocks are 16 bytes, so the IV is 16 random bytes.
        val iv = ByteArray(createCipher().blockSize)
        random.nextBytes(iv)
        return Base64.encodeToString(iv, Base64.DEFAULT)
    }

    fun generateKey(): String {
        val key = ByteArray(32)
        random.nextBytes(key)
        return Base64.encodeToString(key, Base64.DEFAULT)
    }
}
