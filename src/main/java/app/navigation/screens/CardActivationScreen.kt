/*
 * Wraps a card id and its ProductChannel into a CardActivationState for card activation.
 */
package app.navigation.screens

import card.activation.CardActivationState
import com.zallavo.presentation.fragments.cardactivation.CardActivationFragment
import app.payments3.ProductChannel
import navigation.Screen

data class CardActivationScreen(
    private val cardId: String, private val cardType: ProductChannel
) : Screen() {

    /**
     * Each call returns a new CardActivationFragment built from that state.
     */
    override fun createFragment() = CardActivationFragment.newInstance(
        CardActivationState(
            cardId = cardId,
            cardType = cardType,
        )
    )
}
