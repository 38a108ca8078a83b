/*
 * Feeds the payment method screen with ad state, ad requests and a feature flag. bind merges three
 * sources. Each AdState from the checkout use case becomes UserAdStateReceived. Each advertising
 * toggle loads an AdRequest that is handed to the events consumer rather than returned. The
 * AlwaysOn feature is fetched once and returned as NearbyMessagesStateReceived. Companion helpers
 * take the actor as receiver or argument to reach its repositories and error handler.
 */
package app.feature.actors

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import feature.source.FeatureLoader
import features.Feature
import features.FeatureState
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import nearby.ads.AdRequest
import nearby.ads.AdState
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState
import checkout.CheckoutUseCase

class NearbyActor(
    private val nearbyRepository: CheckoutUseCase,
    private val featuresRepository: FeatureLoader,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect>() {

    private companion object {
        // When enabled, errors are reported to the error handler before the result is passed on.
        private fun PaymentMethodEvent.OnAdvertisingToggle.loadNearbyOrFallback(actor: NearbyActor): Maybe<out AdRequest> =
            if (enabled)
                /**
                 * On error this branch completes empty, so the toggle yields no request and the
                 * merged stream keeps running. The getNearbyStatus branch has no such handling
                 * here.
                 */
                actor.nearbyRepository
                    .getCheckout()
                    .doOnError { actor.reportError(it) }
                    .onErrorComplete()
            else
                actor.nearbyRepository.getNearbyStatus()

        private fun NearbyActor.reportError(throwable: Throwable) {
            appErrorHandler.handle(throwable)
        }

        private fun AdState.toNearbyLoaded() = PaymentMethodEvent.UserAdStateReceived(this)
        /**
         * Each ad request goes out as NearbyAdvertisingRequestReceived on the events consumer, not as a returned
         * PaymentMethodEvent.
         */
        private fun Consumer<NearbyAdvertisingAction>.emitNearbyEvent(event: AdRequest) {
            NearbyAdvertisingAction.NearbyAdvertisingRequestReceived(event).let { action ->
                accept(action)
            }
        }
    }

    override fun bind(
        states: Observable<PaymentMethodSelectionState>,
        actions: Observable<PaymentMethodEvent>,
        events: Consumer<NearbyAdvertisingAction>,
        navigationCommands: Consumer<PaymentMethodEffect>
    ): Observable<PaymentMethodEvent> {
        // switchMapMaybe disposes a pending load when a newer toggle arrives. For example,
        // toggling on and then quickly off drops the getCheckout result and delivers only the
        // getNearbyStatus one.
        return Observable.mergeArray(
            nearbyRepository.observeNearby()
                .map { it.toNearbyLoaded() },
            actions.ofType(PaymentMethodEvent.OnAdvertisingToggle::class.java)
                .switchMapMaybe { it.loadNearbyOrFallback(this) }
                .doOnNext { events.emitNearbyEvent(it) }
                .switchMap { Observable.never<PaymentMethodEvent>() },
            loadFeatures()
        )
    }

    /**
     * A failed fetch becomes an empty result rather than an error, and the merge with never keeps
     * this source open after its one item.
     */
    private fun loadFeatures(): Observable<PaymentMethodEvent.NearbyMessagesStateReceived> {
        return featuresRepository
            .fetchFeature(Feature.AlwaysOn)
            .map { it.toFeaturesLoaded() }
            .toMaybe()
            .onErrorComplete()
            .toObservable()
            .mergeWith(Observable.never())
    }

    private fun FeatureState.toFeaturesLoaded() = PaymentMethodEvent.NearbyMessagesStateReceived(this)
}
