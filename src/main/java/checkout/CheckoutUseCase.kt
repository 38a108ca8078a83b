package checkout

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import nearby.ads.AdRequest
import nearby.ads.AdResult
import nearby.ads.AdState

/**
 * Nearby advertising of the user: the requests to publish or withdraw the user's ad, its state, and
 * the answers to it (implemented by app.wallet3.CheckoutRepository).
 */
interface CheckoutUseCase {

    /** The request to withdraw the published ad, if there is one. */
    fun getNearbyStatus(): Maybe<AdRequest.UnpublishAd>

    /** The request to publish the user's ad, built from the profile and wallet. */
    fun getCheckout(): Maybe<AdRequest.PublishAd>

    fun observeNearby(): Observable<AdState>

    fun getPendingCheckout(): Maybe<AdRequest.PublishAd>

    fun submitResponse(response: AdResult): Completable
}
