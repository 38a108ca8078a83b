package app.garvario

import app.mvi.NavigationCommand
import app.di7.AppComponent
import app.navigation.screens.DashboardScreen
import app.nps.GarvaRioCommand
import app.nps.GarvaRioState
import app.payments3.NavSection
import mvi.BasePresenter
import app.store.Store

class GarvaRioPresenter(
    store: Store,
    private val router: AppComponent
) : BasePresenter<GarvaRioState, GarvaRioCommand>(
    store
) {

    override fun handleNavigation(command: NavigationCommand) {
        // Throws ClassCastException for any command that is not an GarvaRioCommand.
        handleNavigation(command as GarvaRioCommand)
    }

    protected fun handleNavigation(navigationCommand: GarvaRioCommand) {
        return when (navigationCommand) {
            GarvaRioCommand.Done -> {
                // Done calls exit first, then opens the dashboard on the SEND section.
                router.exit()
                router.navigateTo(DashboardScreen(NavSection.SEND))
            }
        }
    }

    /**
     * This screen can always be dismissed.
     */
    override fun canDismiss(): Boolean {
        return true
    }
}
