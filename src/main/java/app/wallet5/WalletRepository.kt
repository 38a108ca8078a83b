/*
 * Declares the wallet data contract: a cached store of Wallet values keyed by GetWalletArgs, plus
 * sign-up, an identification-status lookup with a caller-supplied token, and confirm-code
 * verification, each returned as an RxJava Single.
 */
package app.wallet5

import app.identification.IdentificationStatus
import app.identification.Wallet
import io.reactivex.Single
import app.payments3.AmplitudeDetails
import signup.SignUpResult
import data.store.CachedDataStore

abstract class WalletRepository :
    CachedDataStore<Wallet, WalletRepository.GetWalletArgs>() {

    /**
     * Cache key; equality of the whole pair decides whether a cached wallet is reused unchanged.
     */
    data class GetWalletArgs(
        val walletId: String,
        val lightRequest: Boolean = false
    )

    abstract fun register(
        phone: String,
        email: String,
        password: String,
        referer: String,
        refWalletId: String?,
        captcha: String?,
        fingerprint: String,
        amplitudeDetails: AmplitudeDetails
    ): Single<SignUpResult>

    abstract fun fetchWallet(
        walletId: String,
        restApiToken: String
    ): Single<IdentificationStatus>

    abstract fun verifyConfirmCode(
        tempToken: String,
        walletId: String,
        confirmCode: String
    ): Single<String>
}
