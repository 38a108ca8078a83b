/*
 * Reduces provider-screen actions into ServiceProviderState. Loading starts with a cleared list
 * and error, a success stores the providers, and a failure stores the error. Each of those
 * outcomes stops loading, while selection leaves the state unchanged.
 */
package app.di.input

import app.mvi.Reducer
import provider.contract.ProviderScreenAction
import provider.contract.ServiceProviderState

object ServiceProviderReducer: Reducer<ServiceProviderState, ProviderScreenAction> {

    override fun reduce(
        action: ProviderScreenAction,
        state: ServiceProviderState
    ): ServiceProviderState = when (action) {
        // Clearing providers here means a reload never shows the previous list while loading.
        ProviderScreenAction.OnLoad -> state.copy(
            isLoading = true,
            error = null,
            providers = emptyList(),
        )
        is ProviderScreenAction.OnLoaded -> state.copy(isLoading = false, providers = action.providers)
        is ProviderScreenAction.OnError -> state.copy(isLoading = false, error = action.error)
        is ProviderScreenAction.OnProviderSelected -> state
    }
}
