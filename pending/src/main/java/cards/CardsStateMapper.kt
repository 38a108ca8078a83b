package cards

import cardactions.fromParcelable as fromActionsParcelable
import cardactions.toParcelable as toActionsParcelable
import cardshistory.toParcelable as toHistoryParcelable
import cardshistory.toState as toHistoryState
import app.cards3.CardsState
import com.zallavo.presentation.fragments.accounts.fromParcelable as fromAccountParcelable
import com.zallavo.presentation.fragments.accounts.toParcelable as toAccountParcelable
import com.zallavo.presentation.fragments.cards.CardsStateParcelable
import listcards.fromParcelable as fromListCardsParcelable
import listcards.toParcelable as toListCardsParcelable

/**
 * Aliased imports keep each package's same-named toParcelable and fromParcelable extensions apart.
 * A null selectedCard stays null in both directions.
 */
fun CardsState.toParcelable() = CardsStateParcelable(
    selectedCard = selectedCard?.toAccountParcelable(),
    listCards = listCards.toListCardsParcelable(),
    actions = actions.toActionsParcelable(),
    history = history.toHistoryParcelable(),
    isPaymentAccount = isPaymentAccount
)

/**
 * This must list the same fields as toParcelable. A field left out here is lost when state is
 * restored.
 */
fun CardsStateParcelable.toState() = CardsState(
    selectedCard = selectedCard?.fromAccountParcelable(),
    listCards = listCards.fromListCardsParcelable(),
    actions = actions.fromActionsParcelable(),
    history = history.toHistoryState(),
    isPaymentAccount = isPaymentAccount
)
