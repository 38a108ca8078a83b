/*
 * One-off failure events for getting the authorization header or starting the next payment, each
 * carrying an ErrorMessage.
 */
package cardpayment

import app.error.ErrorMessage
import app.mvi.Event

sealed class CardPaymentFailureState : Event {
    data class GetAuthorizationHeaderFailed(
        val error: ErrorMessage,
    ) : CardPaymentFailureState()

    data class InitNextPaymentFailed(
        val error: ErrorMessage,
    ) : CardPaymentFailureState()
}
