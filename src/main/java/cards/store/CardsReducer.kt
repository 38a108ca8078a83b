/*
 * Reduces each cards message to a new CardsState according to the message's kind. Action, event
 * and update messages are handed whole to separate reducers, reload and dismiss messages are
 * handled here with copies of the state, and initialize, popup and clear messages leave the state
 * as it is. Any other message throws NoWhenBranchMatchedException.
 */
package cards.store

import app.cards3.CardsAction2
import app.cards3.CardsEvent
import app.cards3.CardsMessage
import app.cards3.CardsPopupMessage
import app.cards3.CardsState
import app.cards3.CardsUpdate
import app.cards3.ClearMessage
import app.cards3.DismissMessage
import app.cards3.Initialize
import app.cards3.ReloadMessage
import app.chat.reduce.ChatMessageReducer
import app.chat.reduce.LoadingReducer
import app.chat.reduce.TicketActionReducer
import app.mvi.Reducer
import kotlin.NoWhenBranchMatchedException

public object CardsReducer : Reducer<CardsState, CardsMessage> {
    override fun reduce(action: CardsMessage, state: CardsState): CardsState {
        var cardsState: CardsState
        // Type checks run before the equality checks for singleton messages, and the first
        // matching branch wins.
        if (action is CardsAction2) {
            cardsState = ChatMessageReducer.reduce(action, state)
        } else if (action is CardsEvent) {
            cardsState = TicketActionReducer.reduce(action, state)
        } else if (action is CardsUpdate) {
            cardsState = LoadingReducer.reduce(action, state)
        } else if (action == ReloadMessage) {
            // A reload also clears isPaymentAccount, so the Get the Plus offer does not outlast a reload.
            cardsState = state.copy(listCards = state.listCards.copy(loading = true), isPaymentAccount = false)
        } else if (action == DismissMessage) {
            // Example: with isPaymentAccount false, a DismissMessage yields a copy with it true,
            // and a later ReloadMessage sets it back to false while marking the list as loading.
            cardsState = state.copy(isPaymentAccount = true)
        } else {
            if (!(action == Initialize || action is CardsPopupMessage || action == ClearMessage)) {
                throw NoWhenBranchMatchedException()
            }

            // The incoming instance itself is returned, not a copy.
            cardsState = state
        }

        return cardsState
    }
}
