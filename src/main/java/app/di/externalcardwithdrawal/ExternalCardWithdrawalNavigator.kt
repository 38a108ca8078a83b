/*
 * Routes the external card withdrawal screen. Back presses and the two open methods call the
 * router directly. PaymentNavigation commands from the store-backed presenter go through
 * handleNavigation, which picks a screen for each command and fills it from the command's fields.
 */
package app.di.externalcardwithdrawal

import app.di7.AppComponent
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.PreCalcExternalCardScreen
import app.navigation.screens.UpgradeToPlusInfoScreen
import app.payment.flow.PaymentResultV2StateOld
import app.payment9.PaymentStore
import mvi.BasePresenter
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

class ExternalCardWithdrawalNavigator(
    private val router: AppComponent,
    store: PaymentStore,
) : BasePresenter<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>(store) {

    /**
     * Returning true marks the back press as handled after leaving the screen through the router.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun openNextScreen() {
        router.navigateTo(ExternalUrlScreen.create())
    }

    fun openFollowUpScreen() {
        router.navigateTo(UpgradeToPlusInfoScreen())
    }

    /**
     * A payment result gets a PaymentResultV2StateOld built from the command's hash and status.
     * GoToPreviousScreen opens WelvoNoScreen with navigateTo rather than calling exit as
     * onBackPressed does.
     */
    override fun handleNavigation(navigationCommand: PaymentNavigation) {
        when (navigationCommand) {
            is PaymentNavigation.GoToPaymentResult ->
                router.navigateTo(
                    PaymentResultScreen(
                        PaymentResultV2StateOld(
                            paymentIdHash = navigationCommand.paymentIdHash,
                            status = navigationCommand.status,
                        )
                    )
                )
            is PaymentNavigation.GoToEnterCard -> router.navigateTo(PreCalcExternalCardScreen(navigationCommand.preCalc))
            is PaymentNavigation.GoToPreviousScreen -> router.navigateTo(WelvoNoScreen)
        }
    }
}
