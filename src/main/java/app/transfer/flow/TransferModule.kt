/*
 * Declares the Koin module for the transfer flow: four factories build the middlewares and a fifth
 * builds a TransferStore from them. Every binding is a factory, so each resolution creates new
 * instances and each store gets its own middlewares. The store's initial TopUpGatewayState is not
 * looked up; it must be passed as a definition parameter when the store is requested.
 */
package app.transfer.flow

import app.lorlavex.api.LorlaVexApi
import app.credentials.PairProvider
import app.error.ErrorHandler
import app.payment2.PaymentAnalyticsReactor
import app.payment2.PaymentStatusReactor
import app.payment2.WebViewEpic
import app.payment2.WebViewTrackingEpic
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.screen.WalletController
import app.topup.gateway.TopUpGatewayState
import schedulers.SchedulersProvider
import strings.StringProvider

object TransferModule {
    val module = org.koin.dsl.module {
        factory { createMiddleware(get(), get()) }
        factory { createAuthHeaderMiddleware(get(), get()) }
        factory { createAnalyticsMiddleware(get(), get()) }
        factory { createNavigationMiddleware(get()) }
        // Each get() resolves by the type of the matching createStore parameter, in order:
        // SchedulersProvider, the four middlewares and StringProvider. The state slot takes the
        // passed parameter.
        factory { (state: TopUpGatewayState) -> createStore(get(), get(), get(), state, get(), get(), get()) }
    }

    private fun createMiddleware(
        lorlaVexProvider: LorlaVexApi,
        errorHandler: ErrorHandler
    ): PaymentStatusReactor<TopUpGatewayState> = PaymentStatusReactor(lorlaVexProvider, errorHandler)

    private fun createAuthHeaderMiddleware(
        authHeaderProvider: PairProvider,
        errorHandler: ErrorHandler
    ): WebViewEpic<TopUpGatewayState> = WebViewEpic(authHeaderProvider, errorHandler)

    /**
     * The cast requires the WalletController bound in Koin to also implement AmplitudeAnalytics,
     * otherwise resolving this throws ClassCastException. The navigation middleware has the same
     * requirement.
     */
    private fun createAnalyticsMiddleware(
        analyticsManager: ScreenActions,
        walletController: WalletController
    ): PaymentAnalyticsReactor<TopUpGatewayState> =
            PaymentAnalyticsReactor(analyticsManager, walletController as AmplitudeAnalytics)

    private fun createNavigationMiddleware(
        walletController: WalletController
    ): WebViewTrackingEpic<TopUpGatewayState> = WebViewTrackingEpic(walletController as AmplitudeAnalytics)

    private fun createStore(
        schedulersProvider: SchedulersProvider,
        middleware: PaymentStatusReactor<TopUpGatewayState>,
        gettingAuthHeaderMiddleware: WebViewEpic<TopUpGatewayState>,
        state: TopUpGatewayState,
        analyticsMiddleware: PaymentAnalyticsReactor<TopUpGatewayState>,
        navigationMiddleware: WebViewTrackingEpic<TopUpGatewayState>,
        stringProvider: StringProvider
    ): TransferStore =
            TransferStore(
                schedulersProvider = schedulersProvider,
                middleware = middleware,
                gettingAuthHeaderMiddleware = gettingAuthHeaderMiddleware,
                initialState = state,
                analyticsMiddleware = analyticsMiddleware,
                navigationMiddleware = navigationMiddleware,
                stringProvider = stringProvider
            )
}
