package app.cards3

import app.payments3.ProductChannel as CardType2

/**
 * A direct CardsAction outside CardNavigation, so matching CardNavigation misses it.
 */
data class GoToCardActivation(val cardId: String, val cardType: CardType2) : CardsAction
