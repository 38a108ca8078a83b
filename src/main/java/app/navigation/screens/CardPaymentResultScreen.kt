/*
 * Navigation target that, when asked for a fragment, packs its four constructor values into one
 * CardPaymentResultState and passes it to the result fragment's factory.
 */
package app.navigation.screens

import app.cardpayment2.CardPaymentResultState
import app.payments3.Flow
import app.payments3.StringAmount
import navigation.Screen
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultFragment

data class CardPaymentResultScreen(
    private val cardId: String,
    private val cardPaymentFlow: Flow,
    private val initialPaymentState: CardPaymentResultState.InitialState,
    private val initialPaymentAmount: StringAmount? = null,
) : Screen() {

    /**
     * Builds a new fragment on each call. initialPaymentAmount stays null unless the caller
     * supplied one, and it is passed on unchanged.
     */
    override fun createFragment(): androidx.fragment.app.Fragment =
        CardPaymentResultFragment.newInstance(
            CardPaymentResultState(
                cardId = cardId,
                cardPaymentFlow = cardPaymentFlow,
                initialState = initialPaymentState,
                initialPaymentAmount = initialPaymentAmount,
            )
        )
}
