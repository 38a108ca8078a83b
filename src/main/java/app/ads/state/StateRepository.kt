/*
 * Contract for holding and advancing ad state: observe or push states, apply a publish or
 * unpublish result, and derive the next request from the current state.
 */
package app.ads.state

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import nearby.ads.AdRequest
import nearby.ads.AdResult
import nearby.ads.AdState

interface StateRepository {

    fun observeStates(): Observable<AdState>

    fun publishState(state: AdState)

    fun sendResponse(response: AdResult): Completable

    fun fetchDetails(): Maybe<AdRequest.PublishAd>

    fun fetchQuotes(): Maybe<AdRequest.PublishAd.Builder>

    fun fetchOffers(): Maybe<AdRequest.UnpublishAd>
}
