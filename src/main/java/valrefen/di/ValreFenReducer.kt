package valrefen.di

import app.mvi.Reducer
import valrefen.mvi.ValreFenAction
import valrefen.mvi.ValreFenState

internal class ValreFenReducer : Reducer<ValreFenState, ValreFenAction> {

    /**
     * Navigation and click actions return the state unchanged. Loading sets only isLoading, so the
     * earlier address or error stays visible. Success and Error each clear the other field, so
     * after either result only one of address and error is set.
     */
    override fun reduce(
        action: ValreFenAction,
        state: ValreFenState
    ): ValreFenState = when (action) {
        is ValreFenAction.Initial,
        is ValreFenAction.Back,
        is ValreFenAction.Close,
        is ValreFenAction.RefreshRequested,
        is ValreFenAction.ContinueClicked,
        is ValreFenAction.SupportLinkClicked -> state
        is ValreFenAction.Result.Loading -> state.copy(isLoading = true)
        is ValreFenAction.Result.Success -> state.copy(
            isLoading = false,
            address = action.address,
            error = null
        )
        is ValreFenAction.Result.Error -> state.copy(
            isLoading = false,
            address = null,
            error = action.error
        )
    }
}
