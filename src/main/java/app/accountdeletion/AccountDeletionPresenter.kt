/*
 * Presenter for the account deletion screen. It hands the store to BasePresenter and turns effects
 * into router navigation. The router also handles back presses.
 */
package app.accountdeletion

import mvi.BasePresenter
import app.mvi.NavigationCommand
import account.deletion.AccountDeletionViewModel
import strings.StringProvider
import app.accountdeletion3.AccountDeletionEffect
import app.accountdeletion3.AccountDeletionEvent
import app.accountdeletion3.AccountDeletionState
import app.di7.AppComponent
import app.navigation.screens.AccountDeletionReasonScreen

class AccountDeletionPresenter(
    store: AccountDeletionViewModel,
    private val stringProvider: StringProvider,
    private val router: AppComponent,
) : BasePresenter<AccountDeletionState, AccountDeletionEvent, app.mvi.Event, AccountDeletionEffect>(store) {

    /**
     * Returning true marks back as handled after router.exit(), so no default back handling follows.
     */
    override fun onBackPressed(): Boolean {
        router.exit()

        return true
    }

    /**
     * Every effect goes through navigate, so a new navigation effect needs a branch there.
     */
    override fun handleNavigation(navigationCommand: AccountDeletionEffect) {
        navigate(navigationCommand)
    }

    protected fun navigate(navigationCommand: AccountDeletionEffect) {
        // The only branch opens the reason screen. It passes on the chosen reason, whether it is
        // the "other" option, and the string provider for the screen's text.
        when (navigationCommand) {
            is AccountDeletionEffect.OpenReasonSelectedDialog -> router.navigateTo(
                AccountDeletionReasonScreen(
                    navigationCommand.reason,
                    navigationCommand.isOther,
                    stringProvider
                )
            )
        }
    }
}
