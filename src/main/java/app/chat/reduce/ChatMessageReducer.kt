/*
 * Reduces card actions into CardsState, touching only the card list, the selected card and the
 * error. Successful loads reorder the cards so open ones come first, while select and reload
 * actions change the selection. The remaining actions return the state unchanged.
 */
package app.chat.reduce

import app.cards3.CardsAction2
import app.cards3.CardsState
import app.cards3.replaceCard
import app.mvi.Reducer
import app.model2.PaymentAccount
import app.payments3.CardStatus

object ChatMessageReducer : Reducer<CardsState, CardsAction2> {

    /**
     * The when is the return value, so it must cover every CardsAction2 case; a new subtype will
     * not compile until it gets a branch here.
     */
    override fun reduce(action: CardsAction2, state: CardsState): CardsState {
        return when (action) {
            is CardsAction2.BalanceConcealmentManipulation -> state

            is CardsAction2.BalanceConcealmentUpdate -> {
                state.copy(
                    listCards = state.listCards.copy(balanceConcealmentState = action.state),
                )
            }

            CardsAction2.Initial,
            CardsAction2.Refresh -> state

            is CardsAction2.Select -> selectTicket(state, action.id)

            is CardsAction2.Reloaded -> {
                // The reloaded card goes into the list through replaceCard and also becomes the
                // selection, so both copies of the card agree.
                val updated = state.listCards.replaceCard(action.card)
                state.copy(
                    selectedCard = action.card,
                    listCards = updated,
                )
            }

            is CardsAction2.Failed -> state.copy(
                listCards = state.listCards.copy(loading = false),
                error = action.error
            )

            is CardsAction2.Success -> {
                // The card list is replaced as a whole, and any error left by an earlier Failed is
                // cleared below.
                val newListCard = state.listCards.copy(
                    cards = sortClosedLast(action.cards),
                    loading = false,
                    canCreateNewCard = action.canCreateNewCard
                )
                // An existing selection is kept as it is. Otherwise the first sorted card is
                // chosen, none while the wallet has no cards.
                val selected = state.selectedCard ?: sortClosedLast(action.cards).firstOrNull()

                state.copy(
                    selectedCard = selected,
                    listCards = newListCard,
                    error = null,
                )
            }
        }
    }

    /**
     * An id that is not in the current list gives a null selection; the old selection is not kept.
     */
    private fun selectTicket(state: CardsState, id: String): CardsState {
        val selected = state.listCards.cards.firstOrNull { it.id == id }
        return state.copy(selectedCard = selected)
    }

    private val closedStatuses = setOf(
        CardStatus.EXPIRED,
        CardStatus.CLOSED,
        CardStatus.BLOCKED,
    )

    /**
     * A stable split: filter keeps input order within each group, so [A blocked, B active, C
     * expired] becomes [B, A, C].
     */
    private fun sortClosedLast(cards: List<PaymentAccount.CardAccount>): List<PaymentAccount.CardAccount> =
        buildList {
            addAll(cards.filterNot { it.status in closedStatuses })

            addAll(cards.filter { it.status in closedStatuses })
        }
}
