/*
 * Provides a fake "AndroidKeyStore" JCA provider. The JCA creates its SPI classes by name, so they
 * share this object's in-memory store and alias sets. install registers the provider, AesGenerator
 * creates keys and records which ones biometric enrollment affects, and enrollBiometric marks
 * those aliases as invalidated. A later lookup of an invalidated alias returns an InvalidatedKey.
 * Its cipher init then throws KeyPermanentlyInvalidatedException, as on a device.
 */
package apptest

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.CipherSpi
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's "AndroidKeyStore", which Robolectric lacks: secret keys made by its AES key generator
 * (as androidx.security's MasterKey asks) and kept in memory for this process. A biometric enrolled
 * on the device ([enrollBiometric]) invalidates for good, as Android does, the keys that need the
 * user's authentication at each use: a cipher refuses them with [KeyPermanentlyInvalidatedException].
 */
object HostKeyStore {
    /**
     * load(null) initialises an empty store, which is required before any other KeyStore call.
     */
    private val keys = KeyStore.getInstance("PKCS12").apply { load(null) }
    /**
     * Holds the aliases that need authentication at every use and are invalidated by enrollment;
     * only these are moved by enrollBiometric.
     */
    private val biometricKeys = mutableSetOf<String>()
    /**
     * Regenerating or deleting an alias removes it from this set again.
     */
    private val invalidated = mutableSetOf<String>()

    /** A new fingerprint enrolled in the device's settings. */
    fun enrollBiometric() { invalidated += biometricKeys }

    /**
     * Calling this more than once is harmless: once the provider is registered, a later call adds
     * nothing.
     */
    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "the device key store, in memory") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
            put("Cipher.AES/GCM/NoPadding", InvalidatedCipher::class.java.name)
            // SupportedKeyClasses limits this cipher to InvalidatedKey. With the JCA's delayed
            // provider selection, an ordinary AES key goes to another provider's AES/GCM.
            put("Cipher.AES/GCM/NoPadding SupportedKeyClasses", InvalidatedKey::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored. For an invalidated alias, a new InvalidatedKey replaces the
         * stored key, whose bytes stay until the alias is deleted or regenerated.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = if (alias in invalidated) InvalidatedKey() else keys.getKey(alias, null)
        /**
         * The store holds only secret keys, so certificate and chain lookups answer null.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys.getCreationDate(alias)
        /**
         * Stores the key with a null password, whatever password the caller passes.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            keys.setKeyEntry(alias, key, null, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        /**
         * Deleting clears the alias from all three places, so a later key under the same alias
         * starts neither biometric-bound nor invalidated.
         */
        override fun engineDeleteEntry(alias: String) { biometricKeys -= alias; invalidated -= alias; keys.deleteEntry(alias) }
        override fun engineAliases(): Enumeration<String> = keys.aliases()
        override fun engineContainsAlias(alias: String) = keys.containsAlias(alias)
        override fun engineSize() = keys.size()
        override fun engineIsKeyEntry(alias: String) = keys.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Store and load do nothing, so keys live only as long as this object.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // A spec of any other type fails this cast with ClassCastException.
            spec = params as KeyGenParameterSpec
            if (random != null) this.random = random
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineGenerateKey(): SecretKey {
            // Throws IllegalStateException if a key is generated before init was called with a
            // spec.
            val spec = checkNotNull(spec)
            // keySize is in bits: a 256-bit spec gives 32 random bytes.
            val bytes = ByteArray(spec.keySize / 8).also(random::nextBytes)
            // Only keys that require authentication for every use (validity of zero or less) and
            // are marked for invalidation on enrollment are tracked. A spec with a 30-second
            // validity is never invalidated here.
            if (spec.isUserAuthenticationRequired && spec.isInvalidatedByBiometricEnrollment && spec.userAuthenticationValidityDurationSeconds <= 0)
                biometricKeys += spec.keystoreAlias
            // Regenerating an alias clears its invalidation, so the new key under that alias works
            // again.
            invalidated -= spec.keystoreAlias
            // The key is stored under its alias before it is returned.
            return SecretKeySpec(bytes, "AES").also { keys.setKeyEntry(spec.keystoreAlias, it, null, null) }
        }
    }

    /** A key that a new biometric invalidated: no provider but [InvalidatedCipher] takes it. */
    class InvalidatedKey : SecretKey {
        override fun getAlgorithm() = "AES"
        /**
         * Carries no key material: both format and encoding are null.
         */
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    class InvalidatedCipher : CipherSpi() {
        /**
         * Every call that would use the key throws. Mode and padding calls are accepted so that
         * Cipher setup gets as far as init.
         */
        private fun refuse(): Nothing = throw KeyPermanentlyInvalidatedException()
        override fun engineSetMode(mode: String) = Unit
        override fun engineSetPadding(padding: String) = Unit
        /**
         * 16 is AES's block size in bytes.
         */
        override fun engineGetBlockSize() = 16
        override fun engineGetOutputSize(inputLen: Int) = refuse()
        override fun engineGetIV(): ByteArray? = null
        override fun engineGetParameters(): java.security.AlgorithmParameters? = null
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = refuse()
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = refuse()
        override fun engineInit(opmode: Int, key: Key, params: java.security.AlgorithmParameters?, random: SecureRandom?) = refuse()
        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray = refuse()
        override fun engineUpdate(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int = refuse()
        override fun engineDoFinal(input: ByteArray, inputOffset: Int, inputLen: Int): ByteArray = refuse()
        override fun engineDoFinal(input: ByteArray, inputOffset: Int, inputLen: Int, output: ByteArray, outputOffset: Int): Int = refuse()
    }
}
