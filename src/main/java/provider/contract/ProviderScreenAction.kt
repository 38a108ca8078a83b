package provider.contract

import app.error.ErrorMessage
import app.provider2.MobileServiceProvider
import app.mvi.Action as Action2

sealed class ProviderScreenAction : Action2 {

    /**
     * Carries no payload; results arrive later as OnLoaded or OnError.
     */
    data object OnLoad : ProviderScreenAction()

    data class OnLoaded(
        val providers: List<MobileServiceProvider>
    ) : ProviderScreenAction()

    data class OnError(
        val error: ErrorMessage
    ) : ProviderScreenAction()

    data class OnProviderSelected(
        val provider: MobileServiceProvider,
    ) : ProviderScreenAction()

}
