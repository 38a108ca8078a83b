/*
 * Declares the storage contract for a biometric-protected pass code: checks and observes whether
 * one is saved, saves encrypted bytes, loads them with a cipher, creates an encryption cipher, and
 * resets everything.
 */
package biometry2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.crypto.Cipher
import option.Option
import crypto.CipherResult
import crypto.EncryptedPayloadRequest

interface BiometryKeyStore {
    fun reset(): Completable
    fun observeHasPassCode(): Observable<Boolean>
    fun isAvailable(): Boolean
    fun hasPassCode(): Single<Boolean>
    fun savePassCode(result: EncryptedPayloadRequest): Completable
    fun loadDecryptedPassCode(): Single<Option<CipherResult>>
    fun createEncryptCipher(): Option<Cipher>
}
