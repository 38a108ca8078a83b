/*
 * Navigation target for the card payment form. It wraps its flow, initial arguments and pre-calc
 * flag in a CardPaymentState for the fragment. For a card issue flow, it first tells an injected
 * ConfirmListener to hold.
 */
package app.navigation.screens

import cardpayment.state.CardPaymentState
import app.payments3.Flow
import app.screen.ConfirmListener
import navigation.Screen
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CardPaymentScreen(
    private val cardPaymentFlow: Flow,
    private val initialArgs: CardPaymentState.InitialArgs,
    private val startWithPreCalc: Boolean,
) : Screen(),
    KoinComponent {

    /**
     * Koin resolves this lazily on first access, so the listener is only looked up when a card
     * issue flow creates its fragment.
     */
    private val paymentInteractor by inject<ConfirmListener>()

    override fun createFragment(): CardPaymentFragment {
        // onHold runs before the fragment is built, on every call with a card issue flow. Other
        // flows skip it.
        if (cardPaymentFlow is Flow.CardIssueFlow) {
            paymentInteractor.onHold()
        }
        return CardPaymentFragment.create(
            CardPaymentState(
                cardPaymentFlow = cardPaymentFlow,
                initialArgs = initialArgs,
                startWithPreCalc = startWithPreCalc,
            )
        )
    }
}
