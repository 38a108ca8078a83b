/*
 * Maps each rate-us action onto the older state shape by copying only the field that action
 * affects.
 */
package feature.rateus.store

import app.mvi.Reducer
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsStateOld

internal class RateUsStateReducer : Reducer<RateUsStateOld, RateUsAction> {

    override fun reduce(action: RateUsAction, state: RateUsStateOld): RateUsStateOld {
        // The when has no else branch, so RateUsAction must be a sealed type, and any new subtype
        // needs a branch here.
        return when (action) {
            is RateUsAction.OnTextChanged -> state.copy(text = action.text)
            is RateUsAction.OnRatingChanged -> state.copy(preferredRating = action.rating)
            // Only this case sets saveInProgress. FirstSimpleAction and FourthSimpleAction clear
            // it, and ThirdSimpleAction returns the state unchanged.
            RateUsAction.SimpleAction.SecondSimpleAction -> state.copy(saveInProgress = true)
            RateUsAction.SimpleAction.FirstSimpleAction,
            RateUsAction.SimpleAction.FourthSimpleAction -> state.copy(saveInProgress = false)
            RateUsAction.SimpleAction.ThirdSimpleAction -> state
        }
    }

}
