/*
 * Connects RallaNoStore to BasePresenter and maps RallaNo effects to router calls: back exits, and
 * OpenExternal opens the Play Store NFC wallet screen.
 */
package app.rallano.koin

import app.di7.AppComponent
import app.rallano.model.RallaNoAction
import app.rallano.model.RallaNoEffect
import app.rallano.model.RallaNoEvent
import app.rallano.model.RallaNoState
import app.rallano.store.RallaNoStore
import mvi.BasePresenter
import app.navigation.screens.ExternalUriScreen

class RallaNoViewModel(
    private val router: AppComponent,
    store: RallaNoStore,
) : BasePresenter<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect>(store = store) {

    /**
     * Always returns true after asking the router to exit, whatever the current state.
     */
    override fun onBackPressed(): Boolean {
        router.exit()

        return true
    }

    override fun handleNavigation(navigationCommand: RallaNoEffect) {
        when (navigationCommand) {

            RallaNoEffect.OpenExternal -> {
                router.navigateTo(ExternalUriScreen.playStoreNfcWallet())
            }

        }
    }

}
