/*
 * Presents the service provider dialog: it hands the store to BasePresenter, starts loading on
 * construction and turns ProviderScreenEffect values into router calls.
 */
package app.transfer.navigation

import app.di7.AppComponent
import app.di.input.ServiceProviderStore
import app.mvi.NavigationCommand
import mvi.BasePresenter
import provider.contract.ProviderScreenAction
import provider.contract.ProviderScreenEffect

class ServiceProviderDialogViewModel(
    store: ServiceProviderStore,
    private val router: AppComponent,
) : BasePresenter<provider.contract.ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect>(store) {

    /**
     * Dispatches OnLoad once per instance, and because the module registers this class as a
     * factory, every new instance loads again.
     */
    init {
        dispatch(ProviderScreenAction.OnLoad)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(command: ProviderScreenEffect) {
        navigate(command as ProviderScreenEffect)
    }

    protected fun navigate(navigationCommand: ProviderScreenEffect) {
        when (navigationCommand) {
            ProviderScreenEffect.OnClose -> router.exit()
        }
    }
}
