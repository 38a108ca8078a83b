/*
 * Handles the rate-us dismissal by reading navigateToRoot from the latest state and choosing
 * between negative and positive rate-us navigation. On the negative path it sets the PRECALC
 * notification type first. It returns no actions to the store.
 */
package app.precalc5

import app.mvi.LoggingMiddleware
import app.payments3.RateType
import app.lorlavex.api.LorlaVexApi
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import rateus.RateUsAction
import rateus.RateUsResult
import rateus.RateUsSuccessState

class PrecalcMiddleware(
        private val lorlaVexApi: LorlaVexApi
) : LoggingMiddleware<RateUsSuccessState, RateUsAction, app.mvi.Event, RateUsResult>() {
    override fun bind(
        states: Observable<RateUsSuccessState>,
        actions: Observable<RateUsAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<RateUsResult>
    ): Observable<RateUsAction> {
        // withLatestFrom drops a dismissal that arrives before any state has been emitted.
        return actions.ofType(RateUsAction.RateUsDismiss::class.java)
                .withLatestFrom(states) { _, state -> state.navigateToRoot }
                .flatMap { precalcLater ->
                    if (precalcLater) {
                        lorlaVexApi.setNotificationType(RateType.PRECALC)
                        navigationCommands.accept(RateUsResult.RateUsNegative)
                    } else {
                        navigationCommands.accept(RateUsResult.RateUsPositive)
                    }
                    // With flatMap, each dismissal leaves its never-ending inner stream
                    // subscribed.
                    Observable.never()
                }
    }
}
