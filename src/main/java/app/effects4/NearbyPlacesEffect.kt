/*
 * Runs two independent pipelines over the incoming events and merges them. Each advertising
 * response is handed to the checkout use case. On Destroyed, any pending checkout is sent out as a
 * NearbyAdvertisingRequestReceived effect. Neither pipeline emits an AppEvent.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import checkout.CheckoutUseCase
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import nearby.ads.AdRequest

class NearbyPlacesEffect(private val nearbyRepository: CheckoutUseCase) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        val saveAdvertisingRequest = actions
            .ofType(AppEvent.AdvertisingResponseReceived::class.java)
            .concatMapSingle {
               loadNearbyPlaces(it)
            }
            .switchMap {
                emptyUnitStream(it)
            }
        val sentAdvertisingRequest = actions
            .ofType(AppEvent.Destroyed::class.java)
            .concatMapMaybe {
                fetchNearbyMaybe(it)
            }
            .doOnNext {
                emitEvent(events, it)
            }
            .switchMap {
                emptyResultStream(it)
            }

        return Observable.merge(saveAdvertisingRequest, sentAdvertisingRequest)
    }

    private fun loadNearbyPlaces(event: AppEvent.AdvertisingResponseReceived) =
        nearbyRepository.submitResponse(event.response).toSingleDefault(Unit)

    private fun emptyUnitStream(unit: Unit) =
        Observable.never<AppEvent>()

    private fun fetchNearbyMaybe(event: AppEvent.Destroyed) =
        nearbyRepository.getPendingCheckout()

    private fun emitEvent(events: Consumer<AppEffect>, request: AdRequest.PublishAd) {
        events.accept(AppEffect.NearbyAdvertisingRequestReceived(request))
    }

    private fun emptyResultStream(request: AdRequest.PublishAd): Observable<AppEvent> =
        Observable.never()

}
