package kyc

import app.payments3.Country
import app.profile.settings.Profile
import io.reactivex.Completable
import io.reactivex.Single
import requests.AccountUpdateRequest
import requests.CardUpdateRequest
import requests.VerificationRequest

/**
 * The wallet's identification: the verification request, the registration data, the personal and
 * account updates, and the profile they fill.
 */
interface IdentificationRepository {
    fun requestVerification(request: VerificationRequest): Completable

    fun registerWallet(
        walletId: String,
        apiToken: String,
        citizenship: Country,
        residence: Country,
        firstName: String,
        lastName: String
    ): Completable

    fun updateCard(request: CardUpdateRequest): Completable

    fun updateAccount(request: AccountUpdateRequest): Completable

    fun getProfile(walletId: String): Single<Profile>
}
