/*
 * Maps CardsState to CardsStateParcelable and back, field by field. Each nested part goes through
 * its own module's converter. Imports are aliased because several modules name their converters
 * toParcelable and fromParcelable.
 */
package cards

import cardactions.fromParcelable as fromActionsParcelable
import cardactions.toParcelable as toActionsParcelable
import app.cards.history.toParcelable as toHistoryParcelable
import app.cards.history.toState as toHistoryState
import app.cards3.CardsState
import com.zallavo.presentation.fragments.accounts.toCardAccount as fromAccountParcelable
import com.zallavo.presentation.fragments.accounts.toCardParcelable as toAccountParcelable
import com.zallavo.presentation.fragments.cards.CardsStateParcelable
import app.listcards.fromParcelable as fromListCardsParcelable
import app.listcards.toParcelable as toListCardsParcelable

/**
 * A null selectedCard stays null, and isPaymentAccount is copied unchanged.
 */
fun CardsState.toParcelable() = CardsStateParcelable(
    selectedCard = selectedCard?.toAccountParcelable(),
    listCards = listCards.toListCardsParcelable(),
    actions = actions.toActionsParcelable(),
    history = history.toHistoryParcelable(),
    isPaymentAccount = isPaymentAccount
)

/**
 * Exact inverse of toParcelable, applying the matching reverse converter to each field.
 */
fun CardsStateParcelable.toState() = CardsState(
    selectedCard = selectedCard?.fromAccountParcelable(),
    listCards = listCards.fromListCardsParcelable(),
    actions = actions.fromActionsParcelable(),
    history = history.toHistoryState(),
    isPaymentAccount = isPaymentAccount
)
