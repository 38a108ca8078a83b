/*
 * Turns each CalcUiEvent into a new TransactionsState by copying the current state, so the object
 * holds no fields of its own.
 */
package statereducer

import app.accounts4.TransactionsState
import app.mvi.Reducer
import app.transfer.calc.CalcUiEvent

object ScreenStateReducer : Reducer<TransactionsState, CalcUiEvent> {

    override fun reduce(action: CalcUiEvent, state: TransactionsState): TransactionsState = when (action) {
        is CalcUiEvent.Success -> {
            // Success replaces historyItems with the event data and clears any earlier error.
            state.copy(
                loading = false,
                historyItems = action.data,
                error = null
            )
        }

        is CalcUiEvent.Error -> {
            // Error keeps the existing historyItems, so items loaded earlier remain in the state
            // alongside the error.
            state.copy(
                error = action.error,
                loading = false
            )
        }

        CalcUiEvent.Idle -> {
            // Idle is the only event that sets loading to true; Success, Error and Reset clear it.
            state.copy(
                loading = true
            )
        }

        CalcUiEvent.Reset -> {
            state.copy(
                loading = false
            )
        }

        is CalcUiEvent.OnOperationItemClick -> {
            // Clicks leave the state untouched and return the same instance.
            state
        }

        is CalcUiEvent.EmptinessChanged -> {
            state.copy(
                isEmpty = action.isEmpty
            )
        }

        is CalcUiEvent.OnDropItemsPosition -> {
            state.copy(
                isDropItemsPosition = action.isDrop
            )
        }
    }
}
