/*
 * Presents the account deletion dialog over an MviStore. It exits through the router on back and
 * turns AccountDeletionEffect values into navigation.
 */
package deletion

import app.accountdeletion2.AccountDeletionEffect
import app.di7.AppComponent
import app.navigation.screens.ExternalUriScreen
import app.mvi.NavigationCommand
import mvi.BasePresenter
import app.accountdeletion2.AccountDeletionAction
import app.accountdeletion2.AccountDeletionDialogState
import app.mvi.MviStore

class AccountDeletionDialogViewModel(
    store: MviStore<AccountDeletionDialogState, AccountDeletionAction, app.mvi.Event, AccountDeletionEffect>,
    private val router: AppComponent,
) : BasePresenter<AccountDeletionDialogState, AccountDeletionAction, app.mvi.Event, AccountDeletionEffect>(store) {

    /**
     * Returning true after router.exit() reports the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: AccountDeletionEffect) {
        navigate(navigationCommand)
    }

    protected fun navigate(navigationCommand: AccountDeletionEffect) {
        // OpenEmail navigates to the screen from ExternalUriScreen.composeMail and passes the
        // effect's email, subject and body unchanged as mail, subject and body.
        when (navigationCommand) {
            is AccountDeletionEffect.OpenEmail -> router.navigateTo(
                ExternalUriScreen.composeMail(
                    mail = navigationCommand.email,
                    subject = navigationCommand.subject,
                    body = navigationCommand.body,
                )
            )
        }
    }
}
