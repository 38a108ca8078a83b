/*
 * Maps each PaymentNavigation command from the store to exactly one router call on AppComponent,
 * so routing happens only here; a back press always exits the router.
 */
package withdrawalmodel

import app.di7.AppComponent
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.PermissionRationaleScreen2
import app.navigation.screens.ShowNotificationsCommand
import app.payment.flow.PaymentResultV2StateOld
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer5.ScreenState
import com.zallavo.presentation.fragments.withdrawal.WithdrawalFormFragment
import com.zallavo.wallet.R
import mvi.BasePresenter

/**
 * View model of the withdrawal form: the store's contact-permission commands open the rationale,
 * settings-required and app-settings screens (the same order as ContactsPermissionHelper's
 * callbacks), a finished withdrawal opens its payment result.
 */
class WithdrawalFormViewModel(
    store: ScreenState,
    private val router: AppComponent,
) : BasePresenter<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>(store) {

    /**
     * Returning true reports the back press as handled, so exiting the router is its only effect.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * This when is an expression with no else branch, so it must cover every PaymentNavigation
     * case; a new case will not compile until it gets a branch here.
     */
    override fun handleNavigation(navigationCommand: PaymentNavigation) = when (navigationCommand) {
        // Both permission screens take WithdrawalFormFragment's class as their second argument,
        // next to the explanation text.
        PaymentNavigation.Confirm -> router.navigateTo(
            PermissionRationaleScreen2(R.string.read_contact_explanation, WithdrawalFormFragment::class.java)
        )
        PaymentNavigation.Cancel -> router.navigateTo(
            GaltaLiaScreen(R.string.read_contact_explanation_settings_required, WithdrawalFormFragment::class.java)
        )
        // Dismiss carries no data, and a new ShowNotificationsCommand is built on each call.
        PaymentNavigation.Dismiss -> router.navigateTo(ShowNotificationsCommand())
        is PaymentNavigation.GoToPaymentResult ->
            router.navigateTo(PaymentResultScreen(PaymentResultV2StateOld(paymentIdHash = navigationCommand.paymentIdHash)))
    }
}
