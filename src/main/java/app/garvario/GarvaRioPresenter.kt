/*
 * Drives GarvaRio through BasePresenter with the given store, and turns its one navigation
 * command, Done, into closing the current screen and opening the dashboard on its send section.
 */
package app.garvario

import app.di7.AppComponent
import app.navigation.screens.DashboardScreen
import app.nps.GarvaRioCommand
import app.nps.GarvaRioState
import app.payments3.NavSection
import mvi.BasePresenter
import app.garvario.GarvaRioStore
import thanks.NpsThanksAction

class GarvaRioPresenter(
    store: GarvaRioStore,
    private val router: AppComponent
) : BasePresenter<GarvaRioState, NpsThanksAction, app.mvi.Event, GarvaRioCommand>(
    store
) {

    override fun handleNavigation(navigationCommand: GarvaRioCommand) {
        return when (navigationCommand) {
            GarvaRioCommand.Done -> {
                router.exit()
                router.navigateTo(DashboardScreen(NavSection.SEND))
            }
        }
    }

    /**
     * Always allows dismissal, with no state check.
     */
    fun canDismiss(): Boolean {
        return true
    }
}
