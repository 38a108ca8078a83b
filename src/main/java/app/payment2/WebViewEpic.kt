/*
 * Fetches a pair of header strings from the PairProvider whenever a GettingAuthHeader action
 * arrives, and emits the pair back as an AuthHeaderRetrieved event.
 */
package app.payment2

import app.credentials.PairProvider
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.GatewayState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class WebViewEpic<S : GatewayState>(
    private val webViewRepository: PairProvider,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, GatewayEvent, app.mvi.Event, GatewayEffect>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<GatewayEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<GatewayEffect>
    ): Observable<GatewayEvent> {
        // withLatestFrom drops requests made before the first state. switchMap cancels a load
        // still in flight when a newer request arrives.
        return actions.ofType(GatewayEvent.GettingAuthHeader::class.java)
                .withLatestFrom(states)
                .switchMap {
                    // A failed load goes to the error handler and then becomes an empty stream. No
                    // event is emitted for it, and the outer action stream keeps running.
                    webViewRepository.load()
                            .map { event: Pair<String, String> -> GatewayEvent.AuthHeaderRetrieved(event) }
                            .doOnError { appErrorHandler.handle(it) }
                            .toObservable()
                            .onErrorResumeNext(Observable.empty<GatewayEvent.AuthHeaderRetrieved>())
                }
    }
}
