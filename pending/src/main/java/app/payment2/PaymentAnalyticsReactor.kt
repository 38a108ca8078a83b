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
 * Middleware that only records analytics for gateway web-view events. It is generic over S, so it
 * works with any GatewayState.
 */
class PaymentAnalyticsReactor <S : GatewayState>(
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<S, GatewayEvent, Any, GatewayEffect>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<GatewayEvent>,
        events: Consumer<Any>,
        navigationCommands: Consumer<GatewayEffect>
    ): Observable<GatewayEvent> {

        // There is one entry per WebViewEvent subtype. Status and error entries read the current
        // state so each log carries state.extra via toAnalyticsExtra.
        return Observable.v0(
            listOf(

                actions
                    .B0(GatewayEvent.WebViewEvent.View2::class.java)
                    .n1(states) { _, state -> state }
                    .b0 { state ->
                        when (state.webData) {
                            is PaymentWebData.Acs -> analytics.logAcsPageShown()
                            else -> Completable.i()
                        }
                    }.f(Observable.y0()),

                actions
                    .B0(GatewayEvent.WebViewEvent.AcsCheckViewed::class.java)
                    .E()
                    .X0 {
                        // The viewed-check events go to amplitude without reading state. Page,
                        // status and error events go to ScreenActions instead.
                        amplitude.logAcsCheckViewed()
                        Observable.y0()
                    },

                actions
                    .B0(GatewayEvent.WebViewEvent.ThreeDSCheckViewed::class.java)
                    .E()
                    .X0 {
                        amplitude.logThreeDsCheckViewed()
                        Observable.y0()
                    },

                actions
                    .B0(GatewayEvent.WebViewEvent.ExternalPaymentViewed::class.java)
                    .E()
                    .X0 {
                        amplitude.logExternalPaymentViewed()
                        Observable.y0()
                    },

                actions
                    .B0(GatewayEvent.WebViewEvent.OnStatus::class.java)
                    .E()
                    .n1(states) { viewEvent, state -> viewEvent to state }
                    .b0 { (viewEvent, state) ->
                        analytics.logPaymentStatus(viewEvent.status, state.extra.toAnalyticsExtra())
                    }.f(Observable.y0()),

                actions
                    .B0(GatewayEvent.WebViewEvent.OnWebViewError::class.java)
                    .E()
                    .n1(states) { viewEvent, state -> viewEvent to state }
                    .b0 { (errorEvent, state) ->
                        analytics.logWebViewError(
                            errorCode = errorEvent.code,
                            description = errorEvent.description,
                            url = errorEvent.url,
                            extra = state.extra.toAnalyticsExtra()
                        )
                    }.f(Observable.y0()),

                actions
                    .B0(GatewayEvent.WebViewEvent.OnWebViewConsoleError::class.java)
                    .E()
                    .n1(states) { viewEvent, state -> viewEvent to state }
                    .b0 { (consoleError, state) ->
                        analytics.logWebViewConsoleError(
                            errorLine = consoleError.lineNumber,
                            sourceId = consoleError.sourceId,
                            description = consoleError.message,
                            extra = state.extra.toAnalyticsExtra()
                        )
                    }.f(Observable.y0())
            )
        )
    }
}
