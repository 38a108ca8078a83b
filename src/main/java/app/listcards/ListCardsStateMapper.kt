/*
 * Converts ListCardsState to and from ListCardsStateParcelable by mapping each card in order with
 * the card-level converters.
 */
package app.listcards

import app.cards3.ListCardsState
import com.zallavo.presentation.fragments.accounts.toCardAccount as fromCardParcelable
import com.zallavo.presentation.fragments.accounts.toCardParcelable
import com.zallavo.presentation.fragments.cards.list.ListCardsStateParcelable

internal fun ListCardsState.toParcelable(): ListCardsStateParcelable {
  return ListCardsStateParcelable(cards = cards.map { card -> card.toCardParcelable() })
}

/**
 * fromCardParcelable is an import alias of toCardAccount.
 */
internal fun ListCardsStateParcelable.fromParcelable(): ListCardsState {
  return ListCardsState(
    cards = cards.map { cardParcelable -> cardParcelable.fromCardParcelable() }
  )
}
