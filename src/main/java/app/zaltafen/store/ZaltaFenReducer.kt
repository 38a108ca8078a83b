/*
 * Pure reducer for place search that maps each action to a copied state; the when has no else
 * branch, so a new PlaceSearchAction case will not compile until it is handled here.
 */
package app.zaltafen.store

import app.error.toUiState
import app.mvi.Reducer
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

object ZaltaFenReducer : Reducer<PlaceSearchState, PlaceSearchAction> {
    override fun reduce(action: PlaceSearchAction, state: PlaceSearchState): PlaceSearchState {
        return when (action) {
            is PlaceSearchAction.OnError -> {
                state.copy(fullScreenError = action.error.toUiState())
            }
            is PlaceSearchAction.OnInputChanged -> state.copy(input = action.state)
            is PlaceSearchAction.OnUpdatePrediction -> state.copy(predictions = action.predictions)
            is PlaceSearchAction.OnSelectPrediction -> state
        }
    }
}
