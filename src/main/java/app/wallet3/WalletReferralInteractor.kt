/*
 * Provides referral features for the current user. Each public call first waits until private data
 * is available and fetches the user id, then calls the wallet API or the cards gateway.
 * getReferralData observes the wallet and, for each wallet, zips the referrer card with the reward
 * values into referral data, emitting a loading Resource first. Creating a referral adds a card,
 * claiming links a referral card, and requestState reads a card token request's status, all
 * subscribed on the io scheduler.
 */
package app.wallet3

import app.datastate.Resource
import app.datastate.mapSingle
import app.card.WalletCardsGateway
import app.identification.Wallet
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import referral.ReferralRepository
import app.wallet.WalletApi
import app.wallet.referral.CardTokenRequestState
import app.wallet.referral.Referral
import app.wallet.referral.RewardValues
import schedulers.SchedulersProvider
import app.wallet5.WalletRepository

internal class WalletReferralInteractor(
    private val privateDataSource: PrivateDataSource,
    private val referralDataSource: WalletApi,
    private val schedulersProvider: SchedulersProvider,
    private val walletSource: WalletRepository,
    private val externalCardsSource: WalletCardsGateway,
) : ReferralRepository {

    override fun getReferralData(): Observable<Resource<ReferralRepository.ReferralData>> {
        // startWith makes a loading Resource the first item, even before availability completes.
        // Each wallet Resource from the observed stream is then passed through buildWalletItem via
        // mapSingle.
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMapObservable { loadWallet(it) }
            .mapSingle { buildWalletItem(it) }
            .startWith(Resource(isLoading = true))
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    private fun fetchPrivateData(): Single<String> {
        return privateDataSource.fetch()
    }

    private fun loadWallet(userId: String): Observable<Resource<Wallet>> {
        return walletSource.observe(
            WalletRepository.GetWalletArgs(userId),
        )
    }

    private fun buildWalletItem(wallet: Wallet): Single<ReferralRepository.ReferralData> {
        // A missing referral link becomes an empty string. Only getRewardValues has a fallback, so
        // a failing getReferrerCard still fails the zipped Single.
        val link = wallet.referralLink ?: ""
        // The referrer card is requested by wallet id, not user id. A failed getRewardValues falls
        // back to RewardValues.DEFAULT.
        return referralDataSource.getReferrerCard(wallet.id)
            .zipWith(
                referralDataSource.getRewardValues()
                    .onErrorReturn { RewardValues.DEFAULT }
            ) { account, reward ->
                ReferralRepository.ReferralData(link, account, reward)
            }
    }

    override fun createReferral(
        firstName: String,
        lastName: String,
        cardDetails: String,
    ): Single<String> {
        // The fetched user id goes to addCard as the first argument, ahead of the names and card
        // details. The string result of addCard is returned unchanged.
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMap { addCardWithDetails(firstName, lastName, cardDetails, it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun addCardWithDetails(
        firstName: String,
        lastName: String,
        cardDetails: String,
        userId: String,
    ): Single<String> {
        return externalCardsSource.addCard(userId, firstName, lastName, cardDetails)
    }

    /**
     * Referrals come from getReferrals, keyed by the fetched user id.
     */
    override fun fetchReferrals(): Single<List<Referral>> {
        // No observeOn is set here, so the list arrives on the thread where getReferrals
        // completes.
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMap { loadReferrals(it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun loadReferrals(userId: String): Single<List<Referral>> {
        return referralDataSource.getReferrals(userId)
    }

    override fun claim(id: String): Completable {
        // The claimed id reaches linkReferralCard together with the fetched user id, and the
        // Completable finishes when that call does.
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMapCompletable { removeCard(id, it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun removeCard(id: String, userId: String): CompletableSource {
        // Calls linkReferralCard with the user id first and the given id second.
        return externalCardsSource.linkReferralCard(userId, id)
    }

    override fun requestState(requestId: String): Single<CardTokenRequestState> {
        // The fetched user id and the requestId are both passed to fetchRequestStatus, with the
        // user id first.
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMap { loadRequestStatus(requestId, it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun loadRequestStatus(requestId: String, userId: String): Single<CardTokenRequestState> {
        return externalCardsSource.fetchRequestStatus(userId, requestId)
    }
}
