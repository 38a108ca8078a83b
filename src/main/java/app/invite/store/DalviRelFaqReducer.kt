/*
 * The when names Back and Close with no else branch, so every action type must be listed here.
 * Each returns the same state instance it received.
 */
package app.invite.store

import app.mvi.Reducer
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqState

class DalviRelFaqReducer : Reducer<DalviRelFaqState, DalviRelFaqAction> {
    /**
     * No action changes the state.
     */
    override fun reduce(action: DalviRelFaqAction, state: DalviRelFaqState): DalviRelFaqState =
            when (action) {
                is DalviRelFaqAction.Back, is DalviRelFaqAction.Close -> state
            }
}
