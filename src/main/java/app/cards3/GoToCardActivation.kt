package app.cards3

import app.payments3.ProductChannel

/**
 * Action that carries a card id and product channel for card activation.
 */
data class GoToCardActivation(val cardId: String, val cardType: ProductChannel) : CardsAction
