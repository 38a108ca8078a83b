/*
 * Implements IdentificationRepository by passing each call to the injected WalletRepository and
 * subscribing it on schedulersProvider.scheduler(). Verification and card updates run the remote
 * call only after a gate Single succeeds: an immediate true when the request has its own token,
 * otherwise privateDataSource.availabilityOnce(). Profile loading always goes through that
 * availability gate. Wallet registration and account updates call the remote source directly. An
 * error from the gate ends the chain before the remote call is made.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payments3.Country
import app.wallet.remote.WalletRepository
import requests.AccountUpdateRequest
import requests.CardUpdateRequest
import requests.VerificationRequest
import io.reactivex.Single
import kyc.IdentificationRepository
import schedulers.SchedulersProvider

class IdentificationService(
    private val identificationSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : IdentificationRepository {

    // A request carrying its own token skips waiting for private data availability.
    override fun requestVerification(request: VerificationRequest) =
        (request.accessTokenId != null)
            .let { withToken ->
                when {
                    // flatMapCompletable ignores the gate's value and only needs it to succeed, so
                    // a non-null accessTokenId is enough to send the request at once.
                    withToken -> Single.just(true)
                    else -> privateDataSource.availabilityOnce()
                }
            }
            .flatMapCompletable { identificationSource.requestVerification(request) }
            .subscribeOn(schedulersProvider.scheduler())

    override fun registerWallet(
        walletId: String,
        apiToken: String,
        citizenship: Country,
        residence: Country,
        firstName: String,
        lastName: String
    ) = identificationSource
        .registerWallet(walletId, apiToken, citizenship, residence, firstName, lastName)
        .subscribeOn(schedulersProvider.scheduler())

    override fun updateCard(request: CardUpdateRequest) =
        (request.authToken != null)
            .let { withToken ->
                when {
                    // Gated the same way as requestVerification, but keyed on authToken instead of
                    // accessTokenId.
                    withToken -> Single.just(true)
                    else -> privateDataSource.availabilityOnce()
                }
            }
            .flatMapCompletable { identificationSource.updateCard(request) }
            .subscribeOn(schedulersProvider.scheduler())

    override fun updateAccount(request: AccountUpdateRequest) =
        identificationSource
            .updateAccount(request)
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * Emits the remote profile; an error from availabilityOnce reaches the subscriber in place of
     * a profile.
     */
    override fun getProfile(walletId: String) =
        privateDataSource.availabilityOnce()
            .flatMap { identificationSource.getProfile(walletId) }
            .subscribeOn(schedulersProvider.scheduler())
}
