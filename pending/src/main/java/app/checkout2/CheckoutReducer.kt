package app.checkout2

import app.checkout.state.CheckoutAction
import app.checkout.state.CheckoutState
import app.mvi.Reducer

object CheckoutReducer : Reducer<CheckoutState, CheckoutAction> {

    /**
     * Success and failure never coexist: each result clears the other field and ends loading.
     */
    override fun reduce(action: CheckoutAction, state: CheckoutState) = when (action) {
        CheckoutAction.NoOp, CheckoutAction.Ignored -> state
        // Clears both earlier results so none is shown while loading.
        CheckoutAction.Loading -> state.copy(
            isLoading = true,
            success = null,
            error = null,
        )
        is CheckoutAction.Success -> state.copy(
            isLoading = false,
            success = action.value,
            error = null,
        )
        is CheckoutAction.Failure -> state.copy(
            isLoading = false,
            success = null,
            error = action.value,
        )
    }
}
