/*
 * Lists the actions the gateway screen can send: web view signals grouped under WebViewEvent, plus
 * auth header, back navigation, URL check and payment status events.
 */
package app.topup.gateway

import app.payment5.PaymentStatus
import app.mvi.Action

sealed class GatewayEvent : Action {
    // WebView events
    sealed class WebViewEvent : GatewayEvent() {
        /**
         * All three fields are nullable, and url defaults to null when the error comes without an
         * address.
         */
        data class OnWebViewError(val code: Int?, val description: String?, val url: String? = null) : WebViewEvent()
        data class OnWebViewConsoleError(val sourceId: String, val lineNumber: Int, val message: String) : WebViewEvent()
        /**
         * Carries only the status, while StatusReceived also brings the PaymentWebData.
         */
        data class OnStatus(val status: PaymentStatus) : WebViewEvent()
        data object View : WebViewEvent()
        data object ThreeDSCheckViewed : WebViewEvent()
        data object ExternalPaymentViewed : WebViewEvent()
        data object AcsCheckViewed : WebViewEvent()
    }

    data object GettingAuthHeader : GatewayEvent()
    /**
     * The header travels as a Pair of two strings, not as a map.
     */
    data class AuthHeaderRetrieved(val authHeader: Pair<String, String>) : GatewayEvent()
    data object BackClicked : GatewayEvent()
    data object BackClickedExitDialog : GatewayEvent()
    data class CheckUrl(val url: String) : GatewayEvent()
    /**
     * isSepaOut defaults to false, so callers pass it only when it is true.
     */
    data class StatusReceived(
        val status: PaymentStatus,
        val webData: PaymentWebData,
        val isSepaOut: Boolean = false
    ) : GatewayEvent()

    data object OnPaymentGatewayReaction : GatewayEvent()
}
