/*
 * Presenter for the TallaDex screen that turns the store's navigation commands into router calls.
 */
package app.talladex.di

import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import mvi.BasePresenter
import app.di7.AppComponent
import app.payment.flow.PaymentResultV2StateOld
import app.payment.flow.PaymentTab
import app.payment.flow.RoutingTarget
import app.navigation.screens.PaymentResultScreen
import store.TallaDexStore

class TallaDexPresenter(
    private val router: AppComponent,
    store: TallaDexStore
) : BasePresenter<
        TallaDexState,
        TallaDexEvent,
        PaymentError,
        PaymentNavigation
        >(store) {

    // GoToPaymentResult is the only command. It opens the payment result screen with the command's
    // payment hash and status, GOALS as the invalidation target and BACK as the routing target.
    override fun handleNavigation(navigationCommand: PaymentNavigation) = when (navigationCommand) {
        is PaymentNavigation.GoToPaymentResult -> router.navigateTo(
            PaymentResultScreen(
                PaymentResultV2StateOld(
                    paymentIdHash = navigationCommand.paymentIdHash,
                    status = navigationCommand.paymentStatus,
                    invalidationTarget = PaymentTab.GOALS,
                    routingTarget = RoutingTarget.BACK
                )
            )
        )
    }

    // Asks the router to exit, then always reports the back press as handled.
    override fun onBackPressed() = true.also { router.exit() }
}
