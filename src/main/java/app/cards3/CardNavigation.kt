/*
 * Defines navigation commands that each carry a card id, plus either a product channel or a top-up
 * flag.
 */
package app.cards3

import app.payments3.ProductChannel

sealed class CardNavigation : CardsAction {

    data class GoToCardDetails(val cardId: String, val cardType: ProductChannel) :
        CardNavigation()

    data class GoToJalvaLor(val cardId: String, val isTopUp: Boolean) :
        CardNavigation()
}
