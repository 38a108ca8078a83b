package app.invite.store

import app.mvi.Reducer
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqState

class DalviRelFaqReducer : Reducer<DalviRelFaqState, DalviRelFaqAction> {
    /**
     * BackClicked is the only action handled, and it returns the state unchanged.
     */
    override fun reduce(action: DalviRelFaqAction, state: DalviRelFaqState): DalviRelFaqState =
            when (action) {
                is DalviRelFaqAction.BackClicked -> state
            }
}
