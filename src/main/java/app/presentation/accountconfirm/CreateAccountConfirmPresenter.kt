/*
 * Turns CreateAccountConfirmNavigation commands into router calls: the dashboard command goes
 * through newRootScreen, and the payment-methods command opens PaymentMethodSelectionScreen seeded
 * with the command's wallet account. Back presses are sent to the dashboard the same way.
 */
package app.presentation.accountconfirm

import app.checkout2.CheckoutStore
import app.di7.AppComponent
import app.checkout.state.CheckoutAction
import app.mvi.NavigationCommand
import app.navigation.screens.DashboardScreen
import app.navigation.screens.PaymentMethodSelectionScreen
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import mvi.BasePresenter
import paymentmethod.PaymentMethodSelectionState

class CreateAccountConfirmPresenter(
    private val router: AppComponent,
    store: CheckoutStore
) : BasePresenter<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation>(store) {

    /**
     * Accepts the general NavigationCommand type and casts it down; passing any other command type
     * throws ClassCastException.
     */
    fun handleNavigation(command: NavigationCommand) {
        handleNavigation(command as CreateAccountConfirmNavigation)
    }

    override fun handleNavigation(navigationCommand: CreateAccountConfirmNavigation) {
        when (navigationCommand) {
            CreateAccountConfirmNavigation.ToDashboard -> {
                router.newRootScreen(DashboardScreen())
            }
            is CreateAccountConfirmNavigation.ToPaymentMethods -> {
                router.navigateTo(
                    PaymentMethodSelectionScreen(
                        PaymentMethodSelectionState(
                            walletAccount = navigationCommand.walletAccount
                        )
                    )
                )
            }
        }
    }

    /**
     * Always returns true after making the dashboard the new root screen, whatever screen is
     * current.
     */
    override fun onBackPressed(): Boolean {
        router.newRootScreen(DashboardScreen())
        return true
    }
}
