package app.prisalio

import app.fendavex.FendaVexStore
import app.obsabex.FendaVexEffect
import app.obsabex.FendaVexState
import app.di7.AppComponent
import app.navigation.screens.FendaVexThanksScreen
import mvi.BasePresenter
import app.mvi.NavigationCommand

class FendaVexPresenter(
    store: FendaVexStore,
    private val router: AppComponent
) : BasePresenter<FendaVexState, FendaVexEffect>(store) {

    /**
     * Back navigation is never blocked on this screen.
     */
    override val isBackAllowed = true

    override fun handleNavigation(command: NavigationCommand) {
        // Unchecked cast: a command that is not a FendaVexEffect throws ClassCastException.
        handleNavigation(command as FendaVexEffect)
    }

    protected fun handleNavigation(navigationCommand: FendaVexEffect) {
        when (navigationCommand) {
            FendaVexEffect.GoToThanksDialogEffect -> {
                router.navigateTo(FendaVexThanksScreen())
            }
        }
    }
}
