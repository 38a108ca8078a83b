/*
 * View state for a card payment completed on an external terminal. The authorization header and
 * the initial payment amount stay null until they are supplied.
 */
package cardpayment

import app.mvi.ViewState
import app.payment.card.CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData
import app.payments3.Flow
import app.payments3.StringAmount

data class CardPaymentExternalTerminalState(
    val cardId: String,
    val cardPaymentFlow: Flow,
    val paymentIdHash: String,
    val nextPaymentId: String,
    val externalTerminalData: ExternalTerminalData,
    val authorizationHeader: Pair<String, String>? = null,
    val initialPaymentAmount: StringAmount? = null,
) : ViewState
