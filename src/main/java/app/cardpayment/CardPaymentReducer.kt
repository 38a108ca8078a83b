/*
 * Computes the next JalvaLorUiState for each JalvaLorAction covered by the when branches. It
 * tracks the methods list, the loading flag and the error across a fetch.
 */
package app.cardpayment

import cardpaymentmethodsmvi.JalvaLorAction
import cardpaymentmethodsmvi.JalvaLorUiState
import app.mvi.Reducer
import kotlin.collections.emptyList

internal class CardPaymentReducer : Reducer<JalvaLorUiState, JalvaLorAction> {
    /**
     * Started only sets isLoading, so earlier methods and any error stay visible until Success or
     * Failure arrives. Success clears the error. Failure empties the list and stores its error.
     */
    override fun reduce(
        action: JalvaLorAction,
        state: JalvaLorUiState
    ) = when (action) {
        is JalvaLorAction.Ignored,
        is JalvaLorAction.Cleared -> state
        is JalvaLorAction.Fetch.Success -> state.copy(
            methods = action.methods,
            isLoading = false,
            error = null
        )
        is JalvaLorAction.Fetch.Failure -> state.copy(
            methods = emptyList(),
            isLoading = false,
            error = action.error
        )
        is JalvaLorAction.Fetch.Started -> state.copy(
            isLoading = true
        )
    }
}
