/*
 * Turns the InitialPaymentState commands of a PaymentStore-backed presenter into router calls for
 * the card payment result screen, by overriding the BasePresenter navigation hook.
 */
package app.di.cardpaymentresult

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.InitialPaymentState
import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.MiroMexScreen
import app.payment.store.PaymentStore
import mvi.BasePresenter

class CardPaymentResultNavigator(private val router: AppComponent, store: PaymentStore) :
        BasePresenter<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState>(store) {

    override fun handleNavigation(navigationCommand: InitialPaymentState) {
        // New replaces the whole stack with the dashboard, so back cannot return here; Processing
        // and Done push a screen on top.
        when (navigationCommand) {
            is InitialPaymentState.InitialPaymentStateNew -> router.newRootScreen(DashboardScreen())
            is InitialPaymentState.InitialPaymentStateProcessing -> router.navigateTo(MiroMexScreen(true))
            // Without `is`, this branch matches the command by equality rather than by type.
            InitialPaymentState.InitialPaymentStateDone -> router.navigateTo(ChatExecutorScreen())
        }
    }
}
