/*
 * Holds one 2048-bit RSA key pair that is generated when the object is constructed, which is
 * CPU-heavy work. getKey exports the encoded public key as unwrapped Base64. decrypt reverses
 * Base64 and RSA-OAEP with the private key and returns UTF-8 text.
 */
package app.crypto

import android.util.Base64
import crypto.CipherSource
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.MGF1ParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Encryption key generator
 */
class RsaKeyHolder : CipherSource {

    private val keyPair: KeyPair = run {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(2048)
        generator.genKeyPair()
    }

    companion object {
        private const val KEY_ALGORITHM_RSA = "RSA"
        private const val TRANSFORMATION_RSA = "$KEY_ALGORITHM_RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING"
    }

    override fun decrypt(cipherString: String): String {
        val cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION_RSA)
        val mgf1ParameterSpec = MGF1ParameterSpec("SHA-256")
        // The explicit parameters set both the OAEP digest and the MGF1 digest to SHA-256 with an
        // empty label, so the encrypting side must use the same settings or doFinal throws.
        val oaepParams = OAEPParameterSpec("SHA-256", "MGF1", mgf1ParameterSpec,
                PSource.PSpecified.DEFAULT)
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keyPair.private,
                oaepParams)
        val encryptedBytes = Base64.decode(cipherString, Base64.DEFAULT)
        val decryptedBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    override fun getKey(): String = Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP)
}
