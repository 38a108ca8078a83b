/*
 * Presenter for the MiroMex screen that turns navigation results into router calls. OpenDashboard
 * resets the stack with the dashboard as the new root. OpenExternalUri opens the Play Store NFC
 * wallet screen.
 */
package app.miromex

import app.di7.AppComponent
import app.miromex.model.MiroMexResult
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView
import mvi.BasePresenter
import app.navigation.screens.DashboardScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation5.NavigationStore

class MiroMexViewModel(
  private val router: AppComponent,
  store: NavigationStore,
) : BasePresenter<MiroMexView, MiroMexState, Nothing, MiroMexResult>(store) {

  /**
   * Back always exits through the router and reports the press as handled.
   */
  override fun onBackPressed(): Boolean {
    router.exit()
    return true
  }

  override fun handleNavigation(navigationCommand: MiroMexResult) {
    when (navigationCommand) {
      is MiroMexResult.OpenDashboard -> router.newRootScreen(DashboardScreen())
      is MiroMexResult.OpenExternalUri -> router.navigateTo(ExternalUriScreen.playStoreNfcWallet())
    }
  }

}
