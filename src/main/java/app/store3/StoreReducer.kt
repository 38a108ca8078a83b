/*
 * Maps each WelvoNoEvent to a new WelvoNoState. Initial-URL events store the url and jwt, back
 * clears loading, and every other listed event returns the state unchanged.
 */
package app.store3

import welvono.WelvoNoEvent
import welvono.WelvoNoState
import app.mvi.Reducer

class StoreReducer : Reducer<WelvoNoState, WelvoNoEvent> {
    override fun reduce(action: WelvoNoEvent, state: WelvoNoState): WelvoNoState {
        return when (action) {
            is WelvoNoEvent.OnGetInitialUrl -> state.copy(
                initialUrl = action.url,
                jwt = action.jwt,
            )

            WelvoNoEvent.OnInit,
            WelvoNoEvent.OnRetry,
            WelvoNoEvent.OnClose,
            WelvoNoEvent.OnError,
            -> state

            WelvoNoEvent.OnBack -> state.copy(isLoading = false)
        }
    }
}
