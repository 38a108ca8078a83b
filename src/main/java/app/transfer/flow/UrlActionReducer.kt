/*
 * Updates TopUpGatewayState2 for URL and auth-header events and returns it unchanged for every
 * other event.
 */
package app.transfer.flow

import app.mvi.Reducer
import app.topup.gateway.GatewayEvent
import app.topup.gateway.TopUpGatewayState2

internal class UrlActionReducer : Reducer<TopUpGatewayState2, GatewayEvent> {

    override fun reduce(action: GatewayEvent, state: TopUpGatewayState2): TopUpGatewayState2 = when (action) {
        is GatewayEvent.CheckUrl -> state.copy(showWaitPayment = state.isRedirectUrl(action.url))
        is GatewayEvent.GettingAuthHeader -> state
        is GatewayEvent.AuthHeaderRetrieved -> state.copy(authHeader = action.authHeader)
        // There is no else branch, so a new GatewayEvent subtype fails to compile until it is
        // listed here.
        GatewayEvent.OnPaymentGatewayReaction,
        GatewayEvent.BackClicked,
        GatewayEvent.BackClickedExitDialog,
        is GatewayEvent.StatusReceived,
        is GatewayEvent.WebViewEvent -> state
    }

    private fun TopUpGatewayState2.isRedirectUrl(url: String): Boolean {
        return url.contains(PAYMENT_CALLBACK_URL) || showWaitPayment || url.contains(APP_SCHEME)
    }

    private companion object Defaults {
        const val PAYMENT_CALLBACK_URL = "transfer/callback"
        const val APP_SCHEME = "walletapp://"
    }
}
