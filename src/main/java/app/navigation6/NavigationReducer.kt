/*
 * Reducer that ignores every RateUsAction and returns the given state as is.
 */
package app.navigation6

import rateus.RateUsAction
import rateus.RateUsSuccessState
import app.mvi.Reducer

object NavigationReducer : Reducer<RateUsSuccessState, RateUsAction> {

    override fun reduce(action: RateUsAction, state: RateUsSuccessState): RateUsSuccessState {
        return state
    }
}
