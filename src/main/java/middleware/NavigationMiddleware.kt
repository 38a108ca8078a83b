/*
 * Turns the promo screen's back and tariffs clicks into navigation commands. Every action ends in
 * Observable.never, so the store never gets an action back from here.
 */
package middleware

import app.mvi.LoggingMiddleware
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The promo screen's plain navigation: back (Refresh) closes it, "more about tariffs" (Dismiss)
 * opens the products page and is reported.
 */
class NavigationMiddleware(
    private val analytics: ConfirmListener
) : LoggingMiddleware<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>() {

    /**
     * doOnNext runs the navigation before switchMap. The never-ending inner stream keeps the
     * returned Observable open but silent, and its subscription stays alive for the store's whole
     * life.
     */
    override fun bind(
        stateStream: Observable<EvroVikState>,
        actionQueue: Observable<EvroVikEvent>,
        eventQueue: Consumer<EvroVikError>,
        navigationQueue: Consumer<EvroVikNavigation>
    ): Observable<EvroVikEvent> = actionQueue
        .doOnNext { action ->
            when (action) {
                EvroVikEvent.Refresh -> navigationQueue.accept(EvroVikNavigation.NavigateClose)
                EvroVikEvent.Dismiss -> {
                    // The tariffs click is reported before GoToProducts is queued.
                    analytics.onConfirm()
                    navigationQueue.accept(EvroVikNavigation.GoToProducts)
                }
                else -> Unit
            }
        }
        .switchMap { Observable.never<EvroVikEvent>() }
}
