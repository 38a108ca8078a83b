/*
 * Actions the provider screen can receive: a load request, its result as a provider list or an
 * error message, and the user's choice of one provider.
 */
package provider.contract

import app.error.ErrorMessage
import app.provider2.MobileServiceProvider
import app.mvi.Action

sealed class ProviderScreenAction : Action {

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
