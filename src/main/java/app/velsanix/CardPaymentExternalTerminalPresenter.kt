/*
 * Presents the external terminal card payment screen over VelsaNixStore and maps its navigation
 * commands to router calls. Back always exits and reports the press as handled. Unlike the OTP
 * confirmation presenter, it dispatches nothing when created.
 */
package app.velsanix

import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import app.cardpayment2.CardPaymentResultState
import velsanix.VelsaNixStore
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.BelriRexScreen
import app.navigation.screens.CardPaymentResultScreen

class CardPaymentExternalTerminalPresenter(
    private val router: AppComponent,
    store: VelsaNixStore
) : BasePresenter<
        CardPaymentExternalTerminalState,
        AuthorizationState,
        CardPaymentFailureState,
        CardPaymentNavigationState
        >(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: CardPaymentNavigationState) {
        // Any command other than these two does nothing, since when is used here as a statement
        // without an else branch.
        when (navigationCommand) {
            is CardPaymentNavigationState.GoToConfirmation -> {
                // Confirmation is opened with navigateTo, which carries the card, flow, payment id
                // and starting amount over to the next screen.
                router.navigateTo(
                    BelriRexScreen(
                        cardId = navigationCommand.cardId,
                        cardPaymentFlow = navigationCommand.cardPaymentFlow,
                        paymentId = navigationCommand.paymentId,
                        initialPaymentAmount = navigationCommand.initialPaymentAmount
                    )
                )
            }

            is CardPaymentNavigationState.GoToFailResult -> {
                // A failure uses replaceScreen rather than navigateTo, and the result screen
                // always starts from InitialStateNew whatever else the command holds.
                router.replaceScreen(
                    CardPaymentResultScreen(
                        cardId = navigationCommand.cardId,
                        cardPaymentFlow = navigationCommand.cardPaymentFlow,
                        initialPaymentState = CardPaymentResultState.InitialState.InitialStateNew
                    )
                )
            }
        }
    }
}
