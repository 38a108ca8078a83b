/*
 * Reducer for the welcome state in which only page actions change the state.
 */
package store

import app.mvi.Reducer
import welcome.WelcomeAction
import welcome.WelcomeState

object StoreReducer : Reducer<WelcomeState, WelcomeAction> {

    override fun reduce(action: WelcomeAction, state: WelcomeState): WelcomeState =
        when (action) {

            is WelcomeAction.OnPage -> state.copy(
                page = action.page
            )

            // Finish and navigation actions return the incoming state as it is.
            WelcomeAction.OnFinish,
            is WelcomeAction.NavigationAction -> state
        }
}
