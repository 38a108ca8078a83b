/*
 * Presenter for the FendaVex screen that turns store effects into navigation through the injected
 * AppComponent. The only handled effect, GoToThanksDialog, opens FendaVexThanksScreen, and
 * onBackPressed always returns false.
 */
package app.prisalio

import app.fendavex.FendaVexStore
import app.obsabex.FendaVexAction
import app.obsabex.FendaVexEffect
import app.obsabex.FendaVexState
import app.di7.AppComponent
import app.navigation.screens.FendaVexThanksScreen
import mvi.BasePresenter
import app.mvi.NavigationCommand

class FendaVexPresenter(
    store: FendaVexStore,
    private val router: AppComponent
) : BasePresenter<FendaVexState, FendaVexAction, app.mvi.Event, FendaVexEffect>(store) {

    override fun onBackPressed() = false

    override fun handleNavigation(navigationCommand: FendaVexEffect) {
        when (navigationCommand) {
            FendaVexEffect.GoToThanksDialog -> {
                router.navigateTo(FendaVexThanksScreen())
            }
        }
    }
}
