/*
 * Defines one navigation command that pairs a card operation item with its card's product channel.
 */
package app.cards3

import app.payments3.ProductChannel
import app.payments3.OperationItem

sealed class CardOperationNavigation : CardsAction {

    data class GoToCardOperationDetails(val operationItem: OperationItem.CardOperation, val cardType: ProductChannel) : CardOperationNavigation()
}
