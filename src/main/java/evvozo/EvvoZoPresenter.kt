/*
 * Turns back presses and ElmeLin navigation events into router calls, on top of a BasePresenter
 * built from the AppStore.
 */
package evvozo

import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.elmelin.EvvoZoState
import app.di7.AppComponent
import app.navigation.screens.DashboardScreen
import app.store.AppStore
import mvi.BasePresenter

class EvvoZoPresenter(
    private val router: AppComponent,
    store: AppStore,
) : BasePresenter<EvvoZoState, ElmeLinState, app.mvi.Event, ElmeLinEvent>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        // True marks the back press as handled after the router has exited.
        return true
    }

    /**
     * SetUpElmeLin moves on to the dashboard; Dismissed triggers no navigation.
     */
    override fun handleNavigation(data: ElmeLinEvent) {
        when (data) {
            is ElmeLinEvent.GoSetUpElmeLin -> router.navigateTo(DashboardScreen())
            is ElmeLinEvent.Dismissed -> Unit
        }
    }
}
