/*
 * Remote wallet contract: verification, registration and profile updates complete without a value,
 * while getProfile emits the wallet's Profile. The implementation decides for each request which
 * endpoint and credentials to use.
 */
package app.wallet.remote

import app.payments3.Country
import app.profile.settings.Profile
import io.reactivex.Completable
import io.reactivex.Single
import requests.AccountUpdateRequest
import requests.CardUpdateRequest
import requests.VerificationRequest

interface WalletRepository {

    fun requestVerification(request: VerificationRequest): Completable

    fun registerWallet(
        walletId: String,
        apiToken: String, citizenship: Country,
        residence: Country,
        firstName: String,
        lastName: String,
    ): Completable

    fun updateCard(request: CardUpdateRequest): Completable
    fun updateAccount(request: AccountUpdateRequest): Completable
    fun getProfile(walletId: String): Single<Profile>
}
