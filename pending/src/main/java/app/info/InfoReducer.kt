package app.info

import app.mvi.Reducer
import infomodel.InfoAction
import infomodel.InfoState

internal class InfoReducer : Reducer<InfoState, InfoAction> {
    /**
     * Only Loaded changes the state; every other action returns it unchanged.
     */
    override fun reduce(action: InfoAction, state: InfoState): InfoState = when (action) {
        is InfoAction.Opened -> state
        is InfoAction.Closed -> state
        is InfoAction.Dismissed -> state
        is InfoAction.Loaded -> {
            state.copy(info = action.info)
        }
    }
}
