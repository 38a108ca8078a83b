/*
 * Presenter for the Pix account selection screen, backed by PixAccountStore. It asks the store for
 * options as soon as it is created. Both Back and Done close the screen through the router.
 */
package account.selection

import accountselect.PixAccountStore
import accountselect.model.PixAccountAction
import accountselect.model.PixAccountNavigation as PixAccountNavigationCommand
import accountselect.model.PixAccountState
import app.di7.AppComponent
import app.mvi.NavigationCommand
import mvi.BasePresenter

class SelectPixAccountViewModel(
    store: PixAccountStore,
    private val router: AppComponent,
) : BasePresenter<PixAccountState, PixAccountAction, app.mvi.Event, PixAccountNavigationCommand>(store) {
    /**
     * Because the dispatch runs in init, every new instance from the factory starts its own load.
     */
    init {
        dispatch(PixAccountAction.LoadOptions)
    }

    /**
     * Returns true to mark the back press as handled after exiting.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Callers must pass a PixAccountNavigation; any other NavigationCommand throws
     * ClassCastException.
     */
    fun handleNavigation(command: NavigationCommand) = handleNavigation(command as PixAccountNavigationCommand)

    override fun handleNavigation(navigationCommand: PixAccountNavigationCommand) {
        when (navigationCommand) {
            PixAccountNavigationCommand.Back -> onBackPressed()
            PixAccountNavigationCommand.Done -> router.exit()
        }
    }
}
