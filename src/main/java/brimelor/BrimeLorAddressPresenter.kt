/*
 * Turns navigation commands from the address screen into router calls: open card payment for a
 * card, open chat, or exit. The store is passed straight to BasePresenter. Back presses always
 * exit through the same router.
 */
package brimelor

import app.di7.AppComponent
import app.navigation.screens.CardPaymentScreen
import app.navigation.screens.ChatExecutorScreen
import app.payments3.Flow
import cardpayment.state.CardPaymentState
import valrefen.di.ValreFenStore
import valrefen.mvi.ValreFenAction as BrimeLorAddressAction
import valrefen.mvi.ValreFenEvent as BrimeLorAddressNavigation
import valrefen.mvi.ValreFenState as BrimeLorAddressState
import mvi.BasePresenter

class BrimeLorAddressPresenter(
    private val router: AppComponent,
    store: ValreFenStore,
) : BasePresenter<BrimeLorAddressState, BrimeLorAddressAction, app.mvi.Event, BrimeLorAddressNavigation>(
    store
) {

    override fun handleNavigation(navigationCommand: BrimeLorAddressNavigation) {
        when (navigationCommand) {
            is BrimeLorAddressNavigation.OpenCardPayment -> {
                // Starts payment on the plastic host issue flow for the command's card id, with no
                // initial arguments and pre-calculation turned on.
                router.navigate(
                    CardPaymentScreen(
                        cardPaymentFlow = Flow.CardIssueFlow.PlasticHostIssueFlow(navigationCommand.cardId),
                        initialArgs = CardPaymentState.InitialArgs.NoArgs,
                        startWithPreCalc = true
                    )
                )
            }
            is BrimeLorAddressNavigation.OpenChat -> {
                router.navigate(ChatExecutorScreen())
            }
            is BrimeLorAddressNavigation.Dismiss -> router.exit()
        }
    }

    /**
     * Exits and returns true whatever the state, so the press is always reported as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
