/*
 * Turns store effects into router calls for the mail-confirm screen: ToDashboard pushes a new
 * DashboardScreen, and Close exits.
 */
package app.mailconfirm

import app.di7.AppComponent
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqEffect
import app.invite.model.DalviRelFaqState
import app.invite.store.DalviRelFaqStore
import app.navigation.screens.DashboardScreen
import mvi.BasePresenter

class MailConfirmNavigator(
    private val router: AppComponent,
    store: DalviRelFaqStore,
) : BasePresenter<DalviRelFaqState, DalviRelFaqAction, app.mvi.Event, DalviRelFaqEffect>(
    store,
) {

  /**
   * Exits through the router and returns true, so the back press counts as handled; this has the
   * same effect as Close.
   */
  override fun onBackPressed(): Boolean {
    router.exit()
    return true
  }

  override fun handleNavigation(navigationCommand: DalviRelFaqEffect) {
    when (navigationCommand) {
      DalviRelFaqEffect.ToDashboard -> router.navigateTo(DashboardScreen())
      DalviRelFaqEffect.Close -> router.exit()
    }
  }
}
