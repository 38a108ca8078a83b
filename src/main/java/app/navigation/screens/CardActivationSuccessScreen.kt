/*
 * Navigation screen that opens the card activation success fragment and hands it the card number
 * inside a CardActivationSuccessState.
 */
package app.navigation.screens

import app.card.model.CardActivationSuccessState
import com.zallavo.presentation.fragments.cardactivationsuccess.CardActivationSuccessFragment
import navigation.Screen

/**
 * Экран успешной активации карты
 *
 * @param cardPan номер карты
 */
data class CardActivationSuccessScreen(private val cardPan: String?) : Screen() {
    /**
     * cardPan may be null and is passed on unchanged.
     */
    override fun createFragment() = CardActivationSuccessFragment.newInstance(
        CardActivationSuccessState(
            cardPan = cardPan
        )
    )
}
