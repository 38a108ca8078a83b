package account.selection

import accountselect.WbankAccountStore
import accountselect.model.WbankAccountAction
import accountselect.model.WbankAccountNavigation as WbankAccountNavigationCommand
import accountselect.model.WbankAccountState
import app.di7.AppComponent
import app.mvi.NavigationCommand
import mvi.BasePresenter

class SelectWbankAccountViewModel(
    store: WbankAccountStore,
    private val router: AppComponent,
) : BasePresenter<WbankAccountState, WbankAccountAction, NavigationCommand>(store) {
    /**
     * Loading is dispatched as soon as the view model is built, without waiting for a view.
     */
    init {
        dispatch(WbankAccountAction.Load)
    }

    /**
     * After leaving the screen, the back press is always reported as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The cast throws if any command other than a WbankAccountNavigationCommand arrives.
     */
    override fun handleNavigation(command: NavigationCommand) = handleNavigation(command as WbankAccountNavigationCommand)

    protected fun handleNavigation(navigationCommand: WbankAccountNavigationCommand) {
        when (navigationCommand) {
            WbankAccountNavigationCommand.Back -> onBackPressed()
        }
    }
}
