/*
 * Folds info actions into state: only Loaded changes it, by storing the loaded email info, and
 * every other action returns the state unchanged.
 */
package app.info

import app.mvi.Reducer
import info.InfoAction
import info.InfoState

internal class InfoReducer : Reducer<InfoState, InfoAction> {
    override fun reduce(action: InfoAction, state: InfoState): InfoState = when (action) {
        InfoAction.Refresh -> state
        InfoAction.Confirm -> state
        InfoAction.ChangeEmail -> state
        is InfoAction.Loaded -> {
            state.copy(emailInfo = action.info)
        }
    }
}
