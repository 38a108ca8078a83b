package app.cards3

import app.payments3.ProductChannel as CardType2

/**
 * Data classes, so two commands with equal fields compare equal.
 */
sealed class CardNavigation : CardsAction {

    data class GoToCardDetails(val cardId: String, val cardType: CardType2) :
        CardNavigation()

    data class GoToJalvaLor(val cardId: String, val isTopUp: Boolean) :
        CardNavigation()
}
