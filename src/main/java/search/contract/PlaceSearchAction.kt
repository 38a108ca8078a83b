/*
 * Actions of the place search screen: edits to the input field, choosing a prediction by position,
 * delivering a new prediction list, and errors.
 */
package search.contract

import app.error.ErrorMessage
import com.zallavo.ui.widget.InputField
import data.item.PlacePrediction
import app.mvi.Action

sealed class PlaceSearchAction : Action {
    data class OnInputChanged(val state: InputField.State) : PlaceSearchAction()
    data class OnSelectPrediction(val position: Int) : PlaceSearchAction()
    data class OnUpdatePrediction(val predictions: List<PlacePrediction>) : PlaceSearchAction()
    data class OnError(val error: ErrorMessage) : PlaceSearchAction()
}
