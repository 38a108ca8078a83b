/*
 * Loads the promo screen's card products from one stream of requests. The stream starts with a
 * cached load (skipCache false), and each Unlock action adds an uncached one. Every result comes
 * back to the store as GetProductsReceived, or as GetProductsFailed if the request fails.
 */
package middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import evrovik.EvroVikRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Loads the card products of the promo screen on bind and again on pull-to-refresh (Unlock, which
 * skips the cache); reports the promo as shown.
 */
class CardsPromoMiddleware(
    private val repository: EvroVikRepository,
    private val errorHandler: ErrorHandler,
    private val analytics: ConfirmListener
) : LoggingMiddleware<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>() {

    /**
     * switchMap drops a load still running when a newer request arrives, so only the latest result
     * reaches the store. onAccept runs only when the first, cached load succeeds, so refreshes are
     * never reported. onErrorReturn turns a failure into an action, which keeps the stream alive
     * for later Unlocks.
     */
    override fun bind(
        stateStream: Observable<EvroVikState>,
        actionQueue: Observable<EvroVikEvent>,
        eventQueue: Consumer<EvroVikError>,
        navigationQueue: Consumer<EvroVikNavigation>
    ): Observable<EvroVikEvent> = actionQueue
        .ofType(EvroVikEvent.Unlock::class.java)
        .map { true }
        .startWith(false)
        .switchMap { skipCache ->
            repository.getProducts(skipCache)
                .doOnSuccess { if (!skipCache) analytics.onAccept() }
                .map<EvroVikEvent> { EvroVikEvent.GetProductsReceived(it) }
                .onErrorReturn { EvroVikEvent.GetProductsFailed(errorHandler.handle(it)) }
                .toObservable()
        }
}
