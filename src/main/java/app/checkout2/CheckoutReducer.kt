/*
 * Pure reducer for the checkout screen: each CheckoutAction maps to a copy of
 * CreateAccountConfirmState. Loading and Submit start a request and clear any earlier account or
 * error. Success and Failure end loading with only one of createdAccount or error set. NoOp,
 * Ignored, Cancel and TopUp return the state unchanged.
 */
package app.checkout2

import app.checkout.state.CheckoutAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.mvi.Reducer

object CheckoutReducer : Reducer<CreateAccountConfirmState, CheckoutAction> {

    override fun reduce(action: CheckoutAction, state: CreateAccountConfirmState) = when (action) {
        CheckoutAction.NoOp, CheckoutAction.Ignored, CheckoutAction.Cancel, CheckoutAction.TopUp -> state
        CheckoutAction.Loading, CheckoutAction.Submit -> state.copy(
            isLoading = true,
            createdAccount = null,
            error = null,
        )
        is CheckoutAction.Success -> state.copy(
            isLoading = false,
            createdAccount = action.value,
            error = null,
        )
        is CheckoutAction.Failure -> state.copy(
            isLoading = false,
            createdAccount = null,
            error = action.value,
        )
    }
}
