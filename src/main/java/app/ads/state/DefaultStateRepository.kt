/*
 * Holds the current ad state in a replaying relay and moves it through publish and unpublish
 * cycles. fetchDetails and fetchOffers read the current state, build a request with a fresh
 * request id and switch the state to Publishing or Unpublishing. sendResponse later matches a
 * result to that in-flight state by request id and moves to the outcome state. Each returned Rx
 * type does nothing until it is subscribed.
 */
package app.ads.state

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.UUID
import com.jakewharton.rxrelay2.BehaviorRelay
import nearby.ads.AdRequest.PublishAd
import nearby.ads.AdRequest.UnpublishAd
import nearby.ads.AdResult
import nearby.ads.AdResult.PublishAd as PublishAdResult
import nearby.ads.AdResult.UnpublishAd as UnpublishAdResult
import nearby.ads.AdState

internal class DefaultStateRepository :
    StateRepository {
    /**
     * Generated once per instance; initQuote passes it as the device id, so every builder from one
     * repository carries the same value.
     */
    private val requestId = UUID.randomUUID().toString()

    /**
     * Starts at Idle, so firstElement always has a current value to read; serialized so that
     * accept calls from several threads are delivered one at a time.
     */
    private val stateRelay = BehaviorRelay.createDefault<AdState>(AdState.Idle).toSerialized()

    override fun observeStates(): Observable<AdState> = stateRelay.hide()

    override fun publishState(state: AdState) {
        stateRelay.accept(state)
    }

    /**
     * Reads the state current at subscription; a result whose type or request id does not match
     * the in-flight state is ignored and leaves the state unchanged.
     */
    override fun sendResponse(response: AdResult): Completable =
        stateRelay.firstElement().doAfterSuccess { adState ->
            when {
                response is PublishAdResult && adState is AdState.Publishing &&
                    response.requestId == adState.requestId
                -> stateRelay.accept(
                    when {
                        // A failed result without a throwable still yields an error state,
                        // carrying a generic IllegalStateException.
                        response.requestIsSuccessful -> AdState.Published(response.ad)
                        else -> AdState.PublishError(response.ad, response.throwable ?: IllegalStateException("Publish failed"))
                    },
                )

                response is UnpublishAdResult && adState is AdState.Unpublishing &&
                    response.requestId == adState.requestId
                -> stateRelay.accept(
                    when {
                        response.requestIsSuccessful -> AdState.Idle
                        else -> AdState.UnpublishError(response.ad, response.throwable ?: IllegalStateException("Unpublish failed"))
                    },
                )
            }
        }.ignoreElement()

    /**
     * Only PublishError, Publishing or Published yield a request; its new id replaces any earlier
     * one, so a late result for the old id no longer matches in sendResponse.
     */
    override fun fetchDetails(): Maybe<PublishAd> =
        stateRelay.firstElement().filter { it.isResultState }.map { it.toAdResult() }.doOnSuccess { adState ->
            stateRelay.accept(
                AdState.Publishing(adState.ad, adState.requestId),
            )
        }.doOnComplete {
            // On a Maybe, onComplete fires only when it is empty, so any other current state is
            // reset to Idle.
            stateRelay.accept(AdState.Idle)
        }

    /**
     * Leaves the state unchanged; a state where allowPublish is false gives an empty result.
     */
    override fun fetchQuotes(): Maybe<PublishAd.Builder> =
        stateRelay.firstElement().filter { it.isTerminalState }.map { it.createQuote() }.doOnSuccess { builder ->
            initQuote(builder)
        }

    /**
     * toOfferResult accepts only Published and UnpublishError, so if allowUnpublish holds for any
     * other state the Maybe fails with IllegalStateException.
     */
    override fun fetchOffers(): Maybe<UnpublishAd> =
        stateRelay.firstElement().filter { it.allowUnpublish }.map { it.toOfferResult() }.doOnSuccess { adState ->
            stateRelay.accept(
                AdState.Unpublishing(adState.ad, adState.requestId),
            )
        }

    companion object {
        private val AdState.isResultState: Boolean
            get() = this is AdState.PublishError || this is AdState.Publishing || this is AdState.Published

        private fun AdState.toAdResult() =
            PublishAd(
                requestId = UUID.randomUUID().toString(),
                ad =
                    when (this) {
                        is AdState.PublishError -> ad
                        is AdState.Publishing -> ad
                        is AdState.Published -> ad
                        else -> throw IllegalStateException("Unexpected ad state")
                    },
            )

        private val AdState.isTerminalState: Boolean
            get() = allowPublish

        private fun AdState.createQuote() = PublishAd.Builder()

        private fun DefaultStateRepository.initQuote(builder: PublishAd.Builder) {
            builder.setRequestId(UUID.randomUUID().toString())
            builder.setDeviceId(requestId)
        }

        private fun AdState.toOfferResult() =
            UnpublishAd(
                requestId = UUID.randomUUID().toString(),
                ad =
                    when (this) {
                        is AdState.Published -> ad
                        is AdState.UnpublishError -> ad
                        else -> throw IllegalStateException("Unexpected ad state")
                    },
            )
    }
}
