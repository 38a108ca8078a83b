package app.crypto

import crypto.CipherSource
import io.reactivex.Single

/**
 * Factory for generating encryption key
 */
interface KeyPairSource {
    /**
     * Returned as a Single so key creation runs only on subscription.
     */
    fun loadKeyPair(): Single<CipherSource>
}
