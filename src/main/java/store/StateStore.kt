package store

import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import app.mvi.MviStore
import app.mvi.Reducer
import cards.middleware.CardActionProcessor
import schedulers.SchedulersProvider

/**
 * The account selector's store: the list comes in through AccountSelectorItemsUpdate, and taps,
 * row actions and drags go to CardActionProcessor.
 */
class StateStore(
    schedulersProvider: SchedulersProvider,
    cardActionProcessor: CardActionProcessor,
    initialState: AccountSelectorState
) : MviStore<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation>(
    schedulersProvider,
    AccountSelectorReducer,
    setOf(cardActionProcessor),
    initialState
)

internal object AccountSelectorReducer : Reducer<AccountSelectorState, AccountSelectorEvent> {
    override fun reduce(action: AccountSelectorEvent, state: AccountSelectorState): AccountSelectorState = when (action) {
        is AccountSelectorEvent.AccountSelectorItemsUpdate -> state.copy(
            items = action.items,
            itemsError = action.itemsError,
            itemsInProgress = action.itemsInProgress
        )
        // The adapter has already moved the row; the state follows so that a drop reads the same order.
        is AccountSelectorEvent.ItemMove -> state.copy(
            items = state.items.toMutableList().apply { add(action.moveEndPosition, removeAt(action.moveStartPosition)) }
        )
        else -> state
    }
}
