/*
 * Turns gateway web-view actions into analytics side effects and never emits a GatewayEvent of its
 * own. bind merges seven branches, one per action type, and each ends in Observable.never(),
 * either through andThen after a logging Completable or as the switchMap result, so the merged
 * stream only performs logging. Branches that need the payment method read it from the latest
 * state through withLatestFrom. An action that arrives before any state has been emitted is
 * therefore dropped rather than logged. The order of the branches in the list does not change the
 * output, because nothing is emitted.
 */
package app.payment2

import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.GatewayState
import app.topup.gateway.PaymentWebData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware

/**
 * The type parameter S lets the reactor work with any GatewayState subtype, reading only webData
 * and extra from it.
 */
class PaymentAnalyticsReactor <S : GatewayState>(
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<S, GatewayEvent, app.mvi.Event, GatewayEffect>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<GatewayEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<GatewayEffect>
    ): Observable<GatewayEvent> {

        // flatMapCompletable runs the logging Completables as actions arrive.
        // andThen(Observable.never()) is reached only after the actions stream completes, and it
        // keeps that branch open, so the merged stream never completes.
        return Observable.merge(
            listOf(

                actions
                    .ofType(GatewayEvent.WebViewEvent.View::class.java)
                    .withLatestFrom(states) { _, state -> state }
                    .flatMapCompletable { state ->
                        when (state.webData) {
                            is PaymentWebData.Acs -> analytics.logEvent(state.extra.getMethodName())
                            else -> Completable.complete()
                        }
                    }.andThen(Observable.never()),

                actions
                    .ofType(GatewayEvent.WebViewEvent.AcsCheckViewed::class.java)
                    .distinctUntilChanged()
                    .switchMap {
                        // The Amplitude call runs synchronously on entering the switchMap lambda.
                        // Because of distinctUntilChanged above, consecutive equal AcsCheckViewed
                        // actions are logged once.
                        amplitude.logAcsCheckViewed()
                        // never() gives switchMap an inner stream that emits nothing. The next
                        // distinct action disposes it and logs again.
                        Observable.never()
                    },

                actions
                    .ofType(GatewayEvent.WebViewEvent.ThreeDSCheckViewed::class.java)
                    .distinctUntilChanged()
                    .switchMap {
                        // This follows the ACS branch: logging happens on entering the lambda, so
                        // it runs once per distinct consecutive action.
                        amplitude.logThreeDsCheckViewed()
                        Observable.never()
                    },

                actions
                    .ofType(GatewayEvent.WebViewEvent.ExternalPaymentViewed::class.java)
                    .distinctUntilChanged()
                    .switchMap {
                        amplitude.logExternalPaymentViewed()
                        Observable.never()
                    },

                actions
                    .ofType(GatewayEvent.WebViewEvent.OnStatus::class.java)
                    .distinctUntilChanged()
                    .withLatestFrom(states) { viewEvent, state -> viewEvent to state }
                    .flatMapCompletable { (viewEvent, state) ->
                        analytics.setVerificationStatus(viewEvent.status, state.extra.getMethodName())
                    }.andThen(Observable.never()),

                actions
                    .ofType(GatewayEvent.WebViewEvent.OnWebViewError::class.java)
                    .distinctUntilChanged()
                    .withLatestFrom(states) { viewEvent, state -> viewEvent to state }
                    .flatMapCompletable { (errorEvent, state) ->
                        analytics.reportLoadError(
                            code = errorEvent.code,
                            description = errorEvent.description,
                            url = errorEvent.url,
                            method = state.extra.getMethodName()
                        )
                    }.andThen(Observable.never()),

                actions
                    .ofType(GatewayEvent.WebViewEvent.OnWebViewConsoleError::class.java)
                    .distinctUntilChanged()
                    .withLatestFrom(states) { viewEvent, state -> viewEvent to state }
                    .flatMapCompletable { (consoleError, state) ->
                        analytics.reportJsError(
                            lineNumber = consoleError.lineNumber,
                            sourceId = consoleError.sourceId,
                            message = consoleError.message,
                            method = state.extra.getMethodName()
                        )
                    }.andThen(Observable.never())
            )
        )
    }
}
