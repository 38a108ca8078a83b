/*
 * Turns each PaymentNavigation command into an AppComponent router call, and makes back presses
 * exit the screen. The presenter is bound to the CheckoutStore through BasePresenter. The command
 * names do not describe the targets, so the screens actually opened are set only by the branches
 * below.
 */
package ixvilix.di

import app.checkout3.CheckoutStore
import app.di7.AppComponent
import app.navigation.screens.CalleLioScreen
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.PermissionRationaleScreen
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.payment.flow.PaymentResultV2StateOld
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment
import com.zallavo.wallet.R
import mvi.BasePresenter

internal class IxviLixPresenter(
    private val router: AppComponent,
    store: CheckoutStore
) : BasePresenter<
        IxviLixState,
        WalletAction,
        PaymentSubmitState,
        PaymentNavigation>(store) {

    /**
     * Returning true reports the back press as consumed after the router has exited.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PaymentNavigation) {
        // GoToPaymentResult pushes a result screen built from the command's payment hash and
        // status. GoToCalleLio calls replaceScreen with the user's phone, and it is the only
        // branch that does not use navigateTo.
        when (navigationCommand) {
            // PaymentNavigationNone opens a permission rationale with the contacts explanation
            // string, and it names the form fragment as parent.
            PaymentNavigation.PaymentNavigationNone -> router.navigateTo(
                PermissionRationaleScreen(
                    R.string.read_contact_explanation,
                    parent = IxviLixFormFragment::class.java
                )
            )
            // Reset opens GaltaLiaScreen with the settings-required explanation string, and it is
            // also tied to the form fragment.
            PaymentNavigation.PaymentNavigationReset -> router.navigateTo(
                GaltaLiaScreen(
                    R.string.read_contact_explanation_settings_required,
                    IxviLixFormFragment::class.java
                )
            )
            // Idle sends a fresh ShowNotificationsCommand rather than a screen.
            PaymentNavigation.PaymentNavigationIdle -> router.navigateTo(ShowNotificationsCommand())
            is PaymentNavigation.GoToPaymentResult -> router.navigateTo(
                PaymentResultScreen(
                    PaymentResultV2StateOld(
                        navigationCommand.paymentIdHash,
                        navigationCommand.status
                    )
                )
            )
            is PaymentNavigation.GoToCalleLio -> router.replaceScreen(
                CalleLioScreen(
                    navigationCommand.userPhone
                )
            )
        }
    }
}
