/*
 * Turns navigation actions from the store into router calls for the TelraTor form, and exits on
 * back press. handleNavigation is an expression-bodied when, so it must cover every
 * NavigationAction case, and a new case needs a branch here.
 */
package app.telrator

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.di7.AppComponent
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.PermissionRationaleScreen2
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import app.payment.flow.PaymentResultV2StateOld
import app.transfer.feature.TransferStore
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import com.zallavo.wallet.R
import mvi.BasePresenter

internal class TelraTorPresenter(

    private val router: AppComponent,
    store: TransferStore,

    ) : BasePresenter<
    TelraTorState,
    PaymentAction,
    TopUpAction,
    NavigationAction,
    >(
    store = store,
) {

    /**
     * Returning true tells the caller that the back press was consumed after the router exit.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationAction): Unit = when (navigationCommand) {
        is NavigationAction.GoToPaymentResult -> {
            // Only the payment id hash is passed on to the result screen.
            val paymentResultState = PaymentResultV2StateOld(
                paymentIdHash = navigationCommand.paymentIdHash,
            )
            router.navigateTo(PaymentResultScreen(paymentResultState))
        }

        // Back and Dismiss both open contact-permission screens whose results go to
        // TelraTorFragment.
        NavigationAction.Back -> router.navigateTo(
            PermissionRationaleScreen2(
                resId = R.string.read_contact_explanation,
                parent = TelraTorFragment::class.java,
            )
        )

        NavigationAction.Dismiss -> router.navigateTo(
            GaltaLiaScreen(
                resId = R.string.read_contact_explanation_settings_required,
                parent = TelraTorFragment::class.java,
            )
        )

        // Close opens the notifications command instead of exiting.
        NavigationAction.Close -> router.navigateTo(ShowNotificationsCommand())
    }

}
