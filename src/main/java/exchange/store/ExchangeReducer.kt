/*
 * Turns each Action2 into a copy of TordaNiaState that differs only in inProgress: Done sets it,
 * and Failed and Idle clear it. Dismiss and Retry return the incoming state unchanged.
 */
package exchange.store

import app.mvi.Reducer
import app.state3.Action2
import app.state3.TordaNiaState

class ExchangeReducer : Reducer<TordaNiaState, Action2> {

    override fun reduce(
        action: Action2,
        state: TordaNiaState
    ): TordaNiaState {
        // This when has no else branch, so it must cover every Action2 case to compile.
        return when (action) {
            Action2.Result2.Done -> {
                state.copy(
                    inProgress = true
                )
            }

            Action2.Result2.Failed -> {
                state.copy(
                    inProgress = false
                )
            }

            Action2.Result2.Idle -> {
                state.copy(
                    inProgress = false
                )
            }

            Action2.Dismiss,
            Action2.Retry -> state
        }
    }
}
