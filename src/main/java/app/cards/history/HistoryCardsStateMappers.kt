/*
 * Converts history state to and from its parcelable form; no fields are carried, so a restored
 * state is always a default HistoryCardsState.
 */
package app.cards.history

import app.cards3.HistoryCardsState
import com.zallavo.presentation.fragments.cards.history.HistoryCardsStateParcelable

fun HistoryCardsState.toParcelable(): HistoryCardsStateParcelable {
    return HistoryCardsStateParcelable
}

fun HistoryCardsStateParcelable.toState(): HistoryCardsState {
    return HistoryCardsState()
}
