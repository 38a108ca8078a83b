/*
 * Navigation screen for changing a card's PIN. It holds the card id, the masked number and the
 * payment system, and hands all three to the PIN-change fragment.
 */
package app.navigation.screens

import payment.card.PaymentSystem
import app.cardpin.state.CardChangePinCodeState
import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeFragment
import navigation.Screen

/**
 * Экран смены пин-кода карты
 *
 * @param cardId идентификатор карты
 * @param maskedPan маскированный номер карты
 */
class CardChangePinCodeScreen(
    private val cardId: String,
    private val maskedPan: String,
    private val paymentSystem: PaymentSystem
) : Screen() {

    /**
     * Each call builds a new fragment with a fresh state that carries the same three constructor
     * values.
     */
    override fun createFragment() = CardChangePinCodeFragment.newInstance(
        CardChangePinCodeState(
            cardId = cardId,
            maskedPan = maskedPan,
            paymentSystem = paymentSystem
        )
    )
}
