package crypto

/**
 * A payload encrypted by a biometric-bound cipher, with the IV needed to decrypt it later.
 */
class EncryptedPayloadRequest(
    val cipheredPayload: ByteArray,
    val iv: ByteArray,
) {
    val ciphertext: ByteArray get() = cipheredPayload
}
