package app.cards3

import app.accounts.model.CardsState
import app.model2.PaymentAccount

// Replaces the card with the same id; all other state fields are kept.
fun ListCardsState.replaceCard(card: PaymentAccount.CardAccount): ListCardsState {
    val list = cards.toMutableList()
    // A card with this id must already exist: indexOfFirst gives -1 otherwise, and the assignment
    // throws.
    list[cards.indexOfFirst { it.id == card.id }] = card
    return copy(cards = list.toList())
}

/**
 * Loading takes priority even when cards are present.
 */
fun ListCardsState.toCardsScreenState() = when {
    loading -> CardsState.CARDS_LOADING
    cards.isNotEmpty() -> CardsState.HAS_CARDS
    cards.isEmpty() && canCreateNewCard -> CardsState.NO_CARDS_HAS_PRODUCTS
    cards.isEmpty() && !canCreateNewCard -> CardsState.NO_CARDS_NO_PRODUCTS
    else -> CardsState.NONE
}
