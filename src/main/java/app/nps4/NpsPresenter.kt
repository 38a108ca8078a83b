/*
 * Presenter for the NPS survey screen. It dispatches a shown event when it is built and sends the
 * answer before leaving on back. It turns effects into router calls. Each dialog effect first
 * exits the NPS screen and then opens its own screen.
 */
package app.nps4

import app.di7.AppComponent
import app.nps.NpsStore
import app.nps3.NpsEffect
import app.nps3.NpsError
import app.nps3.NpsEvent
import app.nps3.NpsState
import app.navigation.screens.NpsRateOnGooglePlayScreen
import app.navigation.screens.NpsSorryScreen
import app.navigation.screens.GarvaRioScreen
import mvi.BasePresenter

class NpsPresenter(
    store: NpsStore,
    private val router: AppComponent
) : BasePresenter<NpsState, NpsEvent, NpsError, NpsEffect>(store) {

    /**
     * This runs during construction, so every new presenter instance dispatches the shown event
     * exactly once.
     */
    init {
        dispatch(action = NpsEvent.ViewEvent.ViewShownEvent)
    }

    override fun onBackPressed(): Boolean {
        // The answer event is dispatched before exit, so it goes out while the screen is still
        // current.
        dispatch(action = NpsEvent.ViewEvent.ViewSendAnswerEvent)
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NpsEffect) = when (navigationCommand) {
        NpsEffect.CloseEffect -> router.exit()
        is NpsEffect.GoToThanksDialogEffect -> {
            router.exit()
            router.navigateTo(GarvaRioScreen(promoCode = navigationCommand.promoCode))
        }
        NpsEffect.GoToSorryDialogEffect -> {
            router.exit()
            router.navigateTo(NpsSorryScreen())
        }
        NpsEffect.GoToGooglePlayDialogEffect -> {
            router.exit()
            router.navigateTo(NpsRateOnGooglePlayScreen())
        }
    }
}
