/*
 * Declares the operations of a passcode lock: setting, checking, removing and unlocking with a
 * passcode, restoring a wallet, tracking remaining unlock attempts and building a Cipher. Most
 * results are asynchronous RxJava types: Completable for actions that only succeed or fail, and
 * Single for exactly one value.
 */
package app.passcode3

import crypto.CipherResult
import crypto.EncryptedPayloadRequest
import io.reactivex.Completable
import io.reactivex.Single
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import option.Option

interface PasscodeLock {
    fun removePasscode(): Completable
    fun setPasscode(passCode: String): Completable
    /**
     * Unlike isPasscodeEnabled, this answers synchronously with a plain Boolean.
     */
    fun isLocked(): Boolean
    fun isPasscodeEnabled(): Single<Boolean>
    fun sendRequest(request: EncryptedPayloadRequest): Completable
    fun setUnlockAttemptsLeft(unlockAttemptsLeft: Int): Completable
    fun getUnlockAttemptsLeft(): Single<Int>
    /**
     * Wrapped in Option so an absent result is a value rather than an error.
     */
    fun getUnlockResult(): Single<Option<CipherResult>>
    fun unlock(passCode: String): Completable
    fun restoreWallet(
        passCode: String,
        restApiToken: String,
        walletId: String,
        tryToGetLatestAccountFromHistory: Boolean
    ): Completable

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    fun createCipher(): Option<Cipher>
    fun verifyPasscode(passCode: String): Completable
}
