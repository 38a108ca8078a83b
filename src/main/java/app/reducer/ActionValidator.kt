/*
 * Reducer that returns the CardToCardState unchanged for each of the three NavigationEvent values.
 * Because the when has no else branch, a new event must be listed here before the code compiles.
 */
package app.reducer

import app.accounts4.CardToCardState
import app.accounts4.NavigationEvent
import app.mvi.Reducer

class ActionValidator : Reducer<CardToCardState, NavigationEvent> {

  override fun reduce(action: NavigationEvent, state: CardToCardState): CardToCardState {
    return when (action) {
      NavigationEvent.NavigateBack,
      NavigationEvent.NavigateHome,
      NavigationEvent.NavigateToAccounts -> state
    }
  }
}
