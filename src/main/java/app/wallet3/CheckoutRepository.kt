/*
 * Adapts the ad state repository to the checkout use case. Most methods forward one call and move
 * subscription onto the provider's scheduler. Only getCheckout builds data: it takes a quote
 * builder from the repository and fills it with the profile names and the wallet phone, both
 * loaded with private data. It then publishes a Publishing state for the built request.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.identification.Wallet
import app.profile.settings.Profile
import app.ads.state.StateRepository
import schedulers.SchedulersProvider
import app.wallet5.WalletRepository
import dorsania.GetProfileUseCase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.rxkotlin.Singles
import nearby.ads.AdRequest
import nearby.ads.AdResult
import nearby.ads.AdState
import checkout.CheckoutUseCase

class CheckoutRepository(
    private val nearbySource: StateRepository,
    private val privateDataSource: PrivateDataSource,
    private val profileSource: GetProfileUseCase,
    private val walletSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider
) : CheckoutUseCase {

    /**
     * Runs only after availabilityOnce() succeeds. Profile and wallet are fetched in parallel with
     * the same private data, and if either fails, no request is built.
     */
    private fun buildCheckout(builder: AdRequest.PublishAd.Builder): Single<AdRequest.PublishAd> =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getPrivateData() }
            .flatMap { privateData ->
                Singles.zip(
                    profileSource.get(GetProfileUseCase.GetProfileArgs(privateData)),
                    walletSource.get(WalletRepository.GetWalletArgs(privateData))
                )
            }
            .map { fillCheckout(builder, it) }

    /**
     * Mutates the given builder in place before building it: first and last name come from the
     * profile, and the phone comes from the wallet.
     */
    private fun fillCheckout(builder: AdRequest.PublishAd.Builder, result: Pair<Profile, Wallet>): AdRequest.PublishAd {
        val (profile, wallet) = result
        builder.setFirstName(profile.firstName)
        builder.setLastName(profile.lastName)
        builder.setUserPhone(wallet.phone)
        return builder.build()
    }

    override fun getNearbyStatus(): Maybe<AdRequest.UnpublishAd> =
        nearbySource
            .fetchOffers()
            .subscribeOn(schedulersProvider.getScheduler())

    /**
     * If fetchQuotes() completes empty, nothing is built or published and the Maybe completes
     * empty. The Publishing state, carrying the request's ad and requestId, is pushed only after a
     * request has been built successfully.
     */
    override fun getCheckout(): Maybe<AdRequest.PublishAd> =
        nearbySource
            .fetchQuotes()
            .flatMapSingleElement { buildCheckout(it) }
            .doOnSuccess { nearbySource.publishState(AdState.Publishing(it.ad, it.requestId)) }
            .subscribeOn(schedulersProvider.getScheduler())
            .unsubscribeOn(schedulersProvider.getScheduler())

    override fun observeNearby(): Observable<AdState> =
        nearbySource
            .observeStates()
            .subscribeOn(schedulersProvider.getScheduler())

    override fun getPendingCheckout(): Maybe<AdRequest.PublishAd> =
        nearbySource
            .fetchDetails()
            .subscribeOn(schedulersProvider.getScheduler())

    override fun submitResponse(response: AdResult): Completable =
        nearbySource
            .sendResponse(response)
            .subscribeOn(schedulersProvider.getScheduler())
}
