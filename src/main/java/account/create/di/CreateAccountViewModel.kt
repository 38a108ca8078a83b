/*
 * Presenter for the create-account screen that maps navigation commands to router calls. Confirm
 * opens the confirmation screen for the command's currency, and a back press exits.
 */
package account.create.di

import app.di7.AppComponent
import mvi.BasePresenter
import app.transfer.state.TransferStore
import app.navigation.screens.CreateAccountConfirmScreen
import account.create.state.CreateAccountNavigationCommand
import app.mvi.NavigationCommand
import account.create.state.CreateAccountEvent
import account.create.state.CreateAccountState

class CreateAccountViewModel(
    store: TransferStore,
    private val router: AppComponent
) : BasePresenter<CreateAccountState, CreateAccountEvent, app.mvi.Event, CreateAccountNavigationCommand>(store) {

    /**
     * Narrows the general command by a cast, so any other command type throws ClassCastException.
     */
    fun handleNavigation(command: NavigationCommand) {
       handleNavigation(command as CreateAccountNavigationCommand)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true marks the back press as handled.
        return true
    }

    override fun handleNavigation(navigationCommand: CreateAccountNavigationCommand) {
        when (navigationCommand) {
            is CreateAccountNavigationCommand.Confirm -> router.navigateTo(
                CreateAccountConfirmScreen(navigationCommand.currency)
            )
        }
    }

}
