/*
 * The middleware reacts only to DismissedState. For each one it sends ShownState to the navigation
 * consumer as a side effect and feeds no action back, so the reducer never sees anything from it.
 */
package promo

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.promo2.EvriFenState
import app.promo2.PromoBannerState
import app.promo2.PromoSealedState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Dismissing the promo rate banner sends the banner's only command, [PromoBannerState.ShownState].
 */
class PromoRateMiddleware : LoggingMiddleware<EvriFenState, PromoSealedState, Event, PromoBannerState>() {

    /**
     * The command is sent in doOnNext, and flatMap to empty keeps the returned action stream
     * silent.
     */
    override fun bind(
        stateStream: Observable<EvriFenState>,
        actionQueue: Observable<PromoSealedState>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<PromoBannerState>
    ): Observable<PromoSealedState> =
        actionQueue.ofType(PromoSealedState.DismissedState::class.java)
            .doOnNext { navigationQueue.accept(PromoBannerState.ShownState) }
            .flatMap { Observable.empty<PromoSealedState>() }
}
