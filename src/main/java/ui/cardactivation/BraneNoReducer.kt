/*
 * Maps each KeypadAction onto a copy of the given BraneNoState: keypad group events toggle
 * inProgress, and digit and Cancel actions edit the code.
 */
package ui.cardactivation

import app.mvi.Reducer
import app.cardactivation.state.BraneNoState
import app.cardactivation.state.KeypadAction

class BraneNoReducer :
    Reducer<BraneNoState, KeypadAction> {

    override fun reduce(
        action: KeypadAction,
        state: BraneNoState
    ): BraneNoState {
        var newState = state
        // Digit clicks append, then cap the code at six characters, so "123456" plus "7" stays
        // "123456". Cancel drops the last character and leaves an empty code empty. Submit returns
        // the state unchanged.
        when (action) {
            is KeypadAction.KeypadEventGroup.Clear ->
                newState = newState.copy(inProgress = false)
            is KeypadAction.KeypadEventGroup.Delete ->
                newState = newState.copy(inProgress = true)
            is KeypadAction.KeypadEventGroup.Confirm ->
                newState = newState.copy(inProgress = false)
            is KeypadAction.Submit -> {
                /* no-op */
            }
            is KeypadAction.OnDigitClick ->
                newState = newState.copy(
                    code = (newState.code + action.digit).take(6)
                )
            is KeypadAction.Cancel ->
                newState = newState.copy(
                    code = newState.code.dropLast(1)
                )
        }
        return newState
    }
}
