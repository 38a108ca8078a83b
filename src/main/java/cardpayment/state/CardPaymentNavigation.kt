/*
 * Lists the navigation commands the card payment flow can issue. Moves with no arguments are
 * singleton objects, and each destination screen is a data class that carries the card id, the
 * Flow and an optional initial StringAmount.
 */
package cardpayment.state

import app.payment.card.CardPaymentApi
import app.payments3.Flow
import app.payments3.StringAmount
import app.mvi.NavigationCommand

sealed class CardPaymentNavigation : NavigationCommand {
    object ToHome : CardPaymentNavigation()

    object ToBack : CardPaymentNavigation()

    object ToStart : CardPaymentNavigation()

    data class NavigateToConfirmationScreen(
        val cardId: String,
        val cardPaymentFlow: Flow,
        val paymentId: String,
        val initialPaymentAmount: StringAmount?
    ) : CardPaymentNavigation()

    /**
     * The confirmation command takes a paymentId. This one instead takes a paymentIdHash, a
     * separate nextPaymentId and the terminal data from the create-payment response.
     */
    data class NavigateToExternalTerminalScreen(
        val cardId: String,
        val cardPaymentFlow: Flow,
        val paymentIdHash: String,
        val nextPaymentId: String,
        val externalTerminalData: CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData,
        val initialPaymentAmount: StringAmount?
    ) : CardPaymentNavigation()

    object ToClose : CardPaymentNavigation()

    data class NavigateToResultScreen(
        val cardId: String,
        val cardPaymentFlow: Flow,
        val paymentIdHash: String,
        val initialPaymentAmount: StringAmount?
    ) : CardPaymentNavigation()
}
