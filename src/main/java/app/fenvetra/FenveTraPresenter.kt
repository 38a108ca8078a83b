/*
 * Sends the top-up screen's user actions and its store-emitted navigation commands to the
 * LoggingNavigationRouter, while the store handed to BasePresenter holds the state. Back exits the
 * screen, the close action opens the fees information page, and a payment-result command opens the
 * result screen.
 */
package app.fenvetra

import app.externalcard.topup.FenveTraState
import app.externalcard.topup.Navigation
import app.externalcard.topup.PaymentSubmission
import app.externalcard.topup.TopUpEvent
import app.payment.flow.PaymentResultV2StateOld
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.PaymentResultScreen
import mvi.BasePresenter
import navigation.fragment.LoggingNavigationRouter
import app.store.FenveTraStore

internal class FenveTraPresenter(
    private val router: LoggingNavigationRouter,
    store: FenveTraStore,
) : BasePresenter<FenveTraState, TopUpEvent, PaymentSubmission, Navigation>(store) {

    /**
     * Returning true marks the back press as consumed after router.exit(), so the host does not
     * handle it again.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun onCloseClicked() {
        router.navigateTo(ExternalUrlScreen.feesInfo())
    }

    override fun handleNavigation(navigationCommand: Navigation) {
        // Only GoToPaymentResult has a branch here; its payment id hash and status are copied into
        // a PaymentResultV2StateOld for the result screen.
        when (navigationCommand) {
            is Navigation.GoToPaymentResult -> router.navigateTo(
                PaymentResultScreen(
                    state = PaymentResultV2StateOld(
                        paymentIdHash = navigationCommand.paymentIdHash,
                        status = navigationCommand.status,
                    )
                )
            )
        }
    }
}
