/*
 * Applies history-loading updates to the history part of CardsState and leaves cards, selection
 * and actions unchanged.
 */
package app.chat.reduce

import app.cards3.CardsState
import app.cards3.CardsUpdate
import app.mvi.Reducer

object LoadingReducer : Reducer<CardsState, CardsUpdate> {

    /**
     * Error keeps the current historyItems and only stops loading; Success is the only branch that
     * clears a stored error.
     */
    override fun reduce(action: CardsUpdate, state: CardsState): CardsState {
        return when (action) {
            is CardsUpdate.Error ->
                state.copy(history = state.history.copy(loading = false, error = action.error))

            CardsUpdate.LoadingUpdate ->
                state.copy(history = state.history.copy(loading = true))

            // An empty result stops loading but keeps any earlier items and error.
            CardsUpdate.EmptyUpdate ->
                state.copy(history = state.history.copy(loading = false))

            is CardsUpdate.OnOperationItemClick -> state // no-op here

            is CardsUpdate.Success -> state.copy(
                history = state.history.copy(
                    loading = false,
                    historyItems = action.data,
                    error = null
                )
            )
        }
    }
}
