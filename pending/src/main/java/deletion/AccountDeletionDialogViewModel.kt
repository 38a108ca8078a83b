package deletion

import app.accountdeletion2.AccountDeletionEffect
import app.di7.AppComponent
import app.navigation.screens.ExternalUriScreen
import app.mvi.NavigationCommand
import mvi.BasePresenter
import store.Store

class AccountDeletionDialogViewModel(
    store: Store,
    private val router: AppComponent,
) : BasePresenter(store) {

    /**
     * Back is always consumed: the router goes back and true stops further handling.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleAction(command: NavigationCommand) {
        // The cast throws ClassCastException for any command other than an AccountDeletionEffect.
        navigate(command as AccountDeletionEffect)
    }

    protected fun navigate(navigationCommand: AccountDeletionEffect) {
        // OpenEmail passes email, subject and body unchanged to an external mail screen.
        when (navigationCommand) {
            is AccountDeletionEffect.OpenEmail -> router.showScreen(
                ExternalUriScreen.composeMail(
                    mail = navigationCommand.email,
                    subject = navigationCommand.subject,
                    body = navigationCommand.body,
                )
            )
        }
    }
}
