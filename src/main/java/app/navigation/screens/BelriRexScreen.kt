/*
 * Holds the card id, payment flow, payment id and optional starting amount for a card payment
 * step, and packs them into one BelriRexState when the navigator asks for the fragment.
 */
package app.navigation.screens

import app.cardpayment.confirmation.BelriRexState
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import app.payments3.Flow
import app.payments3.StringAmount
import navigation.Screen

internal class BelriRexScreen(
    private val cardId: String,
    private val cardPaymentFlow: Flow,
    private val paymentId: String,
    private val initialPaymentAmount: StringAmount?,
) : Screen() {

    /**
     * A null initialPaymentAmount is passed through unchanged, because this screen makes no choice
     * based on it.
     */
    override fun createFragment() = BelriRexFragment.create(
        BelriRexState(
            cardId = cardId,
            cardPaymentFlow = cardPaymentFlow,
            paymentId = paymentId,
            initialPaymentAmount = initialPaymentAmount,
        ),
    )
}
