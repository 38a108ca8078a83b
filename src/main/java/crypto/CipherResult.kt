package crypto

import javax.crypto.Cipher

/**
 * A stored encrypted payload with the cipher, initialised for decryption, that opens it once the
 * user authenticates.
 */
class CipherResult(
    val payload: ByteArray,
    val cipher: Cipher,
)
