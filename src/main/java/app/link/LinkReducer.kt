/*
 * Computes the next ZaltaFenState for each ZaltaFenAction by copying the previous state with only
 * the affected fields changed, with no side effects.
 */
package app.link

import app.mvi.Reducer
import app.payments3.RefreshMode
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenState

class LinkReducer : Reducer<ZaltaFenState, ZaltaFenAction> {
    override fun reduce(action: ZaltaFenAction, state: ZaltaFenState): ZaltaFenState {
        // The when is used as a value with no else branch, so a new action type must get its own
        // branch here. Back, Close and Generate return the same state instance unchanged.
        return when (action) {
            is ZaltaFenAction.Loading -> {
                state.copy(progressType = action.progressType)
            }
            is ZaltaFenAction.Error -> {
                // An error ends any progress but keeps the loaded accounts, amount and comment,
                // and only records the UI error.
                state.copy(progressType = RefreshMode.NONE, initError = action.uiError)
            }
            is ZaltaFenAction.Success -> {
                // A successful load clears the error and resets the entered amount and comment to
                // null, so anything typed before the response arrives is dropped.
                state.copy(
                    progressType = RefreshMode.NONE,
                    initError = null,
                    selectedAccount = action.response.selectedAccount,
                    accounts = action.response.allAccounts,
                    enteredAmount = null,
                    paymentComment = null,
                    suggestedValues = action.response.suggestedValues,
                    paymentLink = action.response.paymentLink,
                )
            }
            // Only the generation flag changes here; SubmitCancelled below clears it again.
            ZaltaFenAction.Submit.SubmitConfirmed -> {
                state.copy(paymentLinkGenerationInProgress = true)
            }
            ZaltaFenAction.Submit.SubmitCancelled -> {
                state.copy(paymentLinkGenerationInProgress = false)
            }
            is ZaltaFenAction.OnAccountSelected -> {
                state.copy(selectedAccount = action.account)
            }
            is ZaltaFenAction.OnAmountChanged -> {
                state.copy(enteredAmount = action.amount)
            }
            is ZaltaFenAction.OnCommentChanged -> {
                state.copy(paymentComment = action.comment)
            }
            ZaltaFenAction.Back -> state
            ZaltaFenAction.Close -> state
            ZaltaFenAction.Generate -> state
        }
    }
}
