/*
 * Turns AccountsEffect navigation commands into AppComponent navigation calls, while the
 * LogoutStore is handed to BasePresenter as its store.
 */
package app.dashboard.koin

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.AccountSelectorScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DalveRenScreen
import app.navigation.screens.KycRequiredScreen
import logout.LogoutStore

class DashboardViewModel(
    private val appRouter: AppComponent,
    store: LogoutStore,
) : BasePresenter<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>(store = store) {

    /**
     * Each branch opens a new instance of one screen, so repeating an effect pushes that screen
     * again.
     */
    override fun handleNavigation(navigationCommand: AccountsEffect) {
        when (navigationCommand) {
            AccountsEffect.GoToChat -> {
                appRouter.navigate(ChatExecutorScreen())
            }

            AccountsEffect.GoToSelectAccount -> {
                // The selector opens with showOnlyCards set to false.
                appRouter.navigate(AccountSelectorScreen(showOnlyCards = false))
            }

            is AccountsEffect.GoToDalveRen -> {
                // GoToDalveRen is the only effect here that carries data: its verificationRefresh
                // becomes the screen's status.
                appRouter.navigate(DalveRenScreen(status = navigationCommand.verificationRefresh))
            }

            AccountsEffect.GoToKycRequired -> {
                appRouter.navigate(KycRequiredScreen())
            }
        }
    }

}
