/*
 * View state of the place search screen: the input field, the current predictions, and a
 * full-screen error.
 */
package search.contract

import app.error.ErrorScreenState
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.InputField
import data.item.PlacePrediction
import app.mvi.ViewState
import kotlin.collections.emptyList

data class PlaceSearchState(
    val input: InputField.State,
    val predictions: List<PlacePrediction> = emptyList(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : ViewState, ErrorScreenState {
    /**
     * Alias for fullScreenError, so both names always read the same value.
     */
    val errorState: ErrorComponent.ErrorState
        get() = fullScreenError
}
