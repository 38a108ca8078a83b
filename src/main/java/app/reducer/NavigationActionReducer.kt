/*
 * Folds ListEvent values into TransactionsState through copy. A successful load clears error,
 * while a failed load keeps the existing historyItems.
 */
package app.reducer

import app.accounts4.ListEvent
import app.accounts4.TransactionsState
import app.mvi.Reducer

class NavigationActionReducer : Reducer<TransactionsState, ListEvent> {
  override fun reduce(
    action: ListEvent,
    state: TransactionsState
  ): TransactionsState {
    return when (action) {
      is ListEvent.ListLoaded -> state.copy(
        loading = false,
        error = null,
        historyItems = action.data
      )
      is ListEvent.ListError -> state.copy(
        loading = false,
        error = action.error
      )
      // Refresh only raises loading; error and items stay as they were until a load or error event
      // arrives.
      ListEvent.ListRefresh -> state.copy(loading = true)
      // Retry only lowers loading and starts no reload itself.
      ListEvent.ListRetry -> state.copy(loading = false)
      is ListEvent.OperationItemClick -> state
      is ListEvent.EmptinessChanged -> state.copy(isEmpty = action.isEmpty)
    }
  }
}
