/*
 * Pure reducer for the mail-change store. It copies a loaded value into state, and every other
 * action leaves state unchanged.
 */
package app.mailchange2

import app.mvi.Reducer
import callelio.state.CalleLioAction
import callelio.state.CalleLioState

class MailChangeReducer : Reducer<CalleLioState, CalleLioAction> {
    override fun reduce(
        action: CalleLioAction,
        state: CalleLioState
    ): CalleLioState =
        when (action) {
            is CalleLioAction.Loaded -> state.copy(value = action.value)
            // Both actions return the same state instance, so reducing them produces no new state.
            CalleLioAction.Reset,
            CalleLioAction.Dismiss -> state
        }
}
