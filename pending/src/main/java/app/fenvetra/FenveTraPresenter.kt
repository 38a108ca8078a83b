package app.fenvetra

import app.externalcard.topup.FenveTraState
import app.externalcard.topup.Navigation
import app.externalcard.topup.TopUpAction
import app.externalcard.topup.TopUpEvent
import app.payment.flow.PaymentResultStateV2
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.PaymentResultScreen
import mvi.BasePresenter
import navigation.fragment.LoggingNavigationRouter
import app.store.FenveTraStore

internal class FenveTraPresenter(
    private val router: LoggingNavigationRouter,
    store: FenveTraStore,
) : BasePresenter<FenveTraState, TopUpAction, TopUpEvent, Navigation>(store) {

    /**
     * Returning true marks the back press as consumed after router.exit(), so the host does not
     * handle it again.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun onCloseClicked() {
        router.navigateTo(ExternalUrlScreen.create())
    }

    /**
     * Only PaymentResultRoute exists here. The result screen is built from the command's payment
     * id hash and status.
     */
    override fun handleNavigation(navigationCommand: Navigation) {
        when (navigationCommand) {
            is Navigation.PaymentResultRoute -> router.navigateTo(
                PaymentResultScreen(
                    state = PaymentResultStateV2(
                        paymentIdHash = navigationCommand.paymentIdHash,
                        status = navigationCommand.status,
                    )
                )
            )
        }
    }
}
