/*
 * Turns the refresh screen's navigation commands into router calls, on top of a BasePresenter fed
 * by DalveRenStore. Dismiss only exits. Back exits and then opens WelvoNoScreen, in that order.
 */
package dalveren

import kycrefreshstore.DalveRenStore
import app.mvi.NavigationCommand
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.WelvoNoScreen

class DalveRenPresenter(
  private val router: AppComponent,
  store: DalveRenStore
) : BasePresenter<DalveRenState, Any, app.mvi.Event, NavigationCommand>(store) {

  /**
   * Only DalveRenCommand is accepted; any other command fails the cast with ClassCastException.
   */
  override fun handleNavigation(navigationCommand: NavigationCommand) = handleNavigation(navigationCommand as DalveRenCommand)

  protected fun handleNavigation(navigationCommand: DalveRenCommand) {
    when (navigationCommand) {
      DalveRenCommand.Dismiss -> router.exit()
      DalveRenCommand.Back -> {
        router.exit()
        router.navigateTo(WelvoNoScreen)
      }
    }
  }
}
