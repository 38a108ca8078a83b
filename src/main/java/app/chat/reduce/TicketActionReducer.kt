/*
 * Reduces card events into the progress flags in actions and the status of the selected card.
 * Navigation events drive freezeProgress, and HomeNavigation also marks the selected card FROZEN.
 * Wallet events drive unfreezeProgress, and WalletRefresh also marks the card ISSUED. Each status
 * change is written both to selectedCard and, through replaceCard, into listCards, so the two stay
 * in step. Dismiss, load, refresh and retry events return the state unchanged.
 */
package app.chat.reduce

import app.cards3.CardsEvent
import app.cards3.CardsState
import app.cards3.replaceCard
import app.mvi.Reducer
import app.payments3.CardStatus

object TicketActionReducer : Reducer<CardsState, CardsEvent> {

    override fun reduce(action: CardsEvent, state: CardsState): CardsState {
        return when (action) {
            is CardsEvent.NavigationEvent -> applyFreeze(action, state)
            is CardsEvent.WalletEvent     -> applyIssue(action, state)
            CardsEvent.DismissEvent       -> state
            CardsEvent.LoadEvent          -> state
            CardsEvent.RefreshEvent       -> state
            CardsEvent.RetryEvent         -> state
        }
    }

    /**
     * CloseNavigation sets the freeze flag and BackNavigation clears it, and neither changes any
     * card.
     */
    private fun applyFreeze(action: CardsEvent.NavigationEvent, state: CardsState): CardsState {
        return when (action) {
            CardsEvent.NavigationEvent.CloseNavigation -> state.copy(
                actions = state.actions.copy(freezeProgress = true)
            )

            CardsEvent.NavigationEvent.BackNavigation -> state.copy(
                actions = state.actions.copy(freezeProgress = false)
            )

            CardsEvent.NavigationEvent.HomeNavigation -> {
                val inProgress = state.actions.copy(freezeProgress = false)

                val selected = state.selectedCard
                // With no selected card, the selection stays null and the list is left as it is,
                // but the progress flag is still cleared.
                val newSelected = selected?.copy(status = CardStatus.FROZEN)

                // ✅ applied to list of cards case
                val updatedList =
                    if (selected != null) state.listCards.replaceCard(
                        selected.copy(status = CardStatus.FROZEN)
                    )
                    else state.listCards

                state.copy(
                    selectedCard = newSelected,
                    listCards = updatedList,
                    actions = inProgress,
                )
            }
        }
    }

    /**
     * WalletClose sets unfreezeProgress and WalletOpen clears it; neither touches the cards.
     */
    private fun applyIssue(action: CardsEvent.WalletEvent, state: CardsState): CardsState {
        return when (action) {
            CardsEvent.WalletEvent.WalletOpen -> state.copy(
                actions = state.actions.copy(unfreezeProgress = false)
            )

            CardsEvent.WalletEvent.WalletClose -> state.copy(
                actions = state.actions.copy(unfreezeProgress = true)
            )

            CardsEvent.WalletEvent.WalletRefresh -> {
                val inProgress = state.actions.copy(unfreezeProgress = false)
                val selected = state.selectedCard

                // Null is handled as in HomeNavigation: with no selection, no card is updated.
                val newSelected = selected?.copy(status = CardStatus.ISSUED)

                // ✅ applied to list of cards case
                val updatedList =
                    if (selected != null) state.listCards.replaceCard(
                        selected.copy(status = CardStatus.ISSUED)
                    )
                    else state.listCards

                // A single copy writes the selection, the list and the flags, so the returned
                // state carries the new status and the cleared flag together.
                state.copy(
                    selectedCard = newSelected,
                    listCards = updatedList,
                    actions = inProgress,
                )
            }
        }
    }
}
