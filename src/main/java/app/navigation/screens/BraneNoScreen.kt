/*
 * Packs a card's id, status and optional PAN into a BraneNoState and opens a new BraneNoFragment
 * with it.
 */
package app.navigation.screens

import app.cardactivation.state.BraneNoState
import com.zallavo.presentation.fragments.braneno.BraneNoFragment
import app.payments3.CardStatus
import navigation.Screen

data class BraneNoScreen(
    private val cardId: String, private val cardStatus: CardStatus, private val cardPan: String?
) : Screen() {
    /**
     * A null cardPan passes through unchanged.
     */
    override fun createFragment() = BraneNoFragment.newInstance(
        BraneNoState(
            cardId = cardId,
            cardStatus = cardStatus,
            cardPan = cardPan,
        )
    )
}
