/*
 * Presenter for the KYC executor flow. Its only navigation handling is for Close: through the
 * injected router it leaves the current screen, then opens KycNotAvailableScreen.
 */
package taldavik

import app.di7.AppComponent
import app.kyc.state.Empty
import app.kyc.state.KycInit
import app.kyc.state.Navigation
import app.kyc.state.Outcome
import app.navigation.screens.KycNotAvailableScreen
import mvi.BasePresenter
import app.mvi.MviStore

/**
 * Closes previous screen and opens [KycNotAvailableScreen].
 */
class KycExecutorController(private val appRouter: AppComponent, store: MviStore<Empty, Outcome, KycInit, Navigation>) :
    BasePresenter<Empty, Outcome, KycInit, Navigation>(store) {

    override fun handleNavigation(navigationCommand: Navigation) {
        when (navigationCommand) {
            Navigation.Close -> {
                // exit is issued before navigateTo, so the not-available screen opens only after
                // the current one is closed.
                appRouter.exit()
                appRouter.navigateTo(KycNotAvailableScreen)
            }
        }
    }
}
