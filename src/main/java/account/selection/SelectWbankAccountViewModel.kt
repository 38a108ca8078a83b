/*
 * Presenter for the Wbank account selection screen, built on WbankAccountStore. It triggers an
 * options load when it is constructed. The Back and Done navigation commands both end in a router
 * exit.
 */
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
) : BasePresenter<WbankAccountState, WbankAccountAction, app.mvi.Event, WbankAccountNavigationCommand>(store) {
    /**
     * Dispatching from init means every factory-created instance requests the options once.
     */
    init {
        dispatch(WbankAccountAction.LoadOptions)
    }

    /**
     * Reports the back press as consumed so it goes no further.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Casts the generic command; anything other than a WbankAccountNavigation throws
     * ClassCastException.
     */
    fun handleNavigation(command: NavigationCommand) = handleNavigation(command as WbankAccountNavigationCommand)

    override fun handleNavigation(navigationCommand: WbankAccountNavigationCommand) {
        when (navigationCommand) {
            WbankAccountNavigationCommand.Back -> onBackPressed()
            WbankAccountNavigationCommand.Done -> router.exit()
        }
    }
}
