/*
 * The exhaustive when shows DismissedState as the only action, and that action returns the state
 * unchanged.
 */
package promo.rate

import app.mvi.Reducer
import app.promo2.EvriFenState
import app.promo2.PromoSealedState

class EvriFenReducer : Reducer<EvriFenState, PromoSealedState> {

    override fun reduce(action: PromoSealedState, state: EvriFenState): EvriFenState {
        return when (action) {
            PromoSealedState.DismissedState -> state
        }
    }
}
