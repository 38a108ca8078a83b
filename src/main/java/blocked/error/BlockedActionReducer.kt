/*
 * Routes each CheckAction to a handler over CanNotProceedStateOld, and every handler returns the
 * state it was given, so reduce leaves the old state unchanged. BlockedErrorReducer runs this
 * first and rebuilds the error view from the scenario of the result.
 */
package blocked.error

import account.lock.CanNotProceedStateOld
import account.lock.CheckAction
import app.mvi.Reducer

class BlockedActionReducer : Reducer<CanNotProceedStateOld, CheckAction> {

    override fun reduce(action: CheckAction, state: CanNotProceedStateOld): CanNotProceedStateOld {
        // The when has no else, so a new CheckAction subtype will not compile until a branch is
        // added here.
        return when (action) {
            is CheckAction.OnMailClick -> onMailClick(state)
            CheckAction.OnDismiss -> onDismiss(state)
            is CheckAction.FailCheck -> onFailCheck(state)
            CheckAction.OnBackClick -> onNavigateActionClick(state)
            is CheckAction.Base -> onBaseActionReceived(state)
        }
    }

    private fun onBaseActionReceived(state: CanNotProceedStateOld): CanNotProceedStateOld = state

    private fun onMailClick(state: CanNotProceedStateOld): CanNotProceedStateOld = state

    private fun onDismiss(state: CanNotProceedStateOld): CanNotProceedStateOld = state

    private fun onNavigateActionClick(state: CanNotProceedStateOld): CanNotProceedStateOld = state

    private fun onFailCheck(
        state: CanNotProceedStateOld
    ): CanNotProceedStateOld {
        return state
    }
}
