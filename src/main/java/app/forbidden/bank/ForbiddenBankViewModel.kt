/*
 * Turns forbidden-bank navigation commands into router calls. An OpenUri command opens the URI as
 * an external screen, and Back goes through onBackPressed, which exits and returns true so the
 * back press counts as handled.
 */
package app.forbidden.bank

import app.bank.forbidden.ForbiddenBankStore
import app.bank.forbidden.model.ForbiddenBankNavigation
import mvi.BasePresenter
import app.di7.AppComponent
import app.mvi.NavigationCommand
import app.navigation.screens.ExternalUriScreen

class ForbiddenBankViewModel(
    forbiddenBankStore: ForbiddenBankStore,
    private val router: AppComponent,
) : BasePresenter<app.bank.forbidden.model.ForbiddenBankState, app.bank.forbidden.model.ForbiddenBankAction, app.mvi.Event, ForbiddenBankNavigation>(forbiddenBankStore) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ForbiddenBankNavigation) {
        when(navigationCommand) {
            is ForbiddenBankNavigation.OpenUri -> router.navigateTo(ExternalUriScreen(navigationCommand.uri))
            ForbiddenBankNavigation.Back -> onBackPressed()
        }
    }
}
