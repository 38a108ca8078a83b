/*
 * Presenter over a CardDeliveryStore with a single navigation case. GoToDashboard calls
 * router.newRootScreen with a new DashboardScreen. Back presses are left to the base class,
 * because onBackPressed is not overridden here.
 */
package app.changepasswordsuccess

import app.carddelivery.di.CardDeliveryStore
import app.navigation.screens.DashboardScreen
import mvi.BasePresenter
import app.changepasswordsuccess.state.ChangePasswordSuccessNavigation
import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import app.di7.AppComponent

class ChangePasswordSuccessInteractor(
    private val router: AppComponent,
    store: CardDeliveryStore
) : BasePresenter<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent, app.mvi.Event, ChangePasswordSuccessNavigation>(
    store
) {

    override fun handleNavigation(navigationCommand: ChangePasswordSuccessNavigation) {
        when (navigationCommand) {
            is ChangePasswordSuccessNavigation.GoToDashboard -> router.newRootScreen(DashboardScreen())
        }
    }
}
