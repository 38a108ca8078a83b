/*
 * Every subscription to loadKeyPair builds a new RsaKeyHolder, so each subscriber gets a freshly
 * generated key pair.
 */
package app.crypto

import crypto.CipherSource
import io.reactivex.Single

/**
 * Implementation of KeyPairSource
 */
class KeyPairSourceImpl : KeyPairSource {

    private fun createKeyPair(): CipherSource {
        return RsaKeyHolder()
    }

    override fun loadKeyPair(): Single<CipherSource> = Single.fromCallable { createKeyPair() }
}
