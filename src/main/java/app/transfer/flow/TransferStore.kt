/*
 * Configures an MviStore for the transfer gateway flow with ProcessingReducer and four
 * middlewares, adding no behavior of its own.
 */
package app.transfer.flow

import app.mvi.MviStore
import app.payment2.PaymentAnalyticsReactor
import app.payment2.PaymentStatusReactor
import app.payment2.WebViewEpic
import app.payment2.WebViewTrackingEpic
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.TopUpGatewayState
import com.zallavo.wallet.R
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * The processing strings are read from StringProvider once, when the store is constructed, and
 * stay fixed for its lifetime. The title is processing_in_progress. The subtitle is
 * transfer_status_checking_recipient_data for C2C and transfer_status_checking_data otherwise. The
 * four middlewares are distinct instances passed as a set, and initialState is the state handed to
 * the Koin factory.
 */
class TransferStore(
    schedulersProvider: SchedulersProvider,
    middleware: PaymentStatusReactor<TopUpGatewayState>,
    gettingAuthHeaderMiddleware: WebViewEpic<TopUpGatewayState>,
    initialState: TopUpGatewayState,
    analyticsMiddleware: PaymentAnalyticsReactor<TopUpGatewayState>,
    navigationMiddleware: WebViewTrackingEpic<TopUpGatewayState>,
    stringProvider: StringProvider
) : MviStore<TopUpGatewayState, GatewayEvent, app.mvi.Event, GatewayEffect>(
    schedulersProvider = schedulersProvider,
    reducer = ProcessingReducer(
        ProcessingReducer.Strings(
            inProgressTitle = stringProvider.getString(R.string.processing_in_progress),
            inProgressSubtitle = stringProvider.getString(R.string.transfer_status_checking_recipient_data),
            inProgressNotC2CSubtitle = stringProvider.getString(R.string.transfer_status_checking_data)
        )
    ),
    middlewares = setOf(
        middleware,
        analyticsMiddleware,
        navigationMiddleware,
        gettingAuthHeaderMiddleware
    ),
    initialState = initialState
)
