/*
 * Carries the data for a card payment that runs through an external terminal, including the
 * terminal data from the create-card-payment response. It bundles all of it into one state for the
 * fragment.
 */
package app.navigation.screens

import app.payment.card.CardPaymentApi
import cardpayment.CardPaymentExternalTerminalState
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.CardPaymentExternalTerminalFragment
import app.payments3.Flow
import app.payments3.StringAmount
import navigation.Screen

internal class CardPaymentExternalTerminalScreen(
    private val cardId: String,
    private val cardPaymentFlow: Flow,
    private val paymentIdHash: String,
    private val nextPaymentId: String,
    private val externalTerminalData: CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData,
    private val initialPaymentAmount: StringAmount?,
) : Screen() {

    /**
     * paymentIdHash and nextPaymentId go into separate state fields. Both are plain Strings, so
     * swapping them in the constructor would still compile but would deliver the wrong ids.
     */
    override fun createFragment() = CardPaymentExternalTerminalFragment.newInstance(
        CardPaymentExternalTerminalState(
            cardId = cardId,
            cardPaymentFlow = cardPaymentFlow,
            paymentIdHash = paymentIdHash,
            nextPaymentId = nextPaymentId,
            externalTerminalData = externalTerminalData,
            initialPaymentAmount = initialPaymentAmount,
        ),
    )
}
