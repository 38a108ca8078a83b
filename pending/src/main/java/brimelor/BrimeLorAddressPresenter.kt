package brimelor

import app.di7.AppComponent
import app.navigation.screens.CardPaymentScreen
import app.navigation.screens.ChatExecutorScreen
import app.payments3.Flow
import cardpayment.state.CardPaymentState
import valrefen.di.ValreFenStore
import cardplasticaddress.BrimeLorAddressAction
import cardplasticaddress.BrimeLorAddressNavigation
import cardplasticaddress.BrimeLorAddressState
import mvi.BasePresenter

class BrimeLorAddressPresenter(
    private val router: AppComponent,
    store: ValreFenStore,
) : BasePresenter<BrimeLorAddressState, BrimeLorAddressAction, app.mvi.Event, BrimeLorAddressNavigation>(
    store
) {

    override fun navigate(navigationCommand: BrimeLorAddressNavigation) {
        when (navigationCommand) {
            is BrimeLorAddressNavigation.OpenCardPayment -> {
                // Starts the plastic host issue flow for this card with no initial arguments and
                // the warranty option on.
                router.navigate(
                    CardPaymentScreen(
                        flow = Flow.CardIssueFlow.PlasticHostIssueFlow(navigationCommand.cardId),
                        initialArgs = CardPaymentState.InitialArgs.NoArgs,
                        isAddWarrantyEnabled = true
                    )
                )
            }
            is BrimeLorAddressNavigation.OpenChat -> {
                router.navigate(ChatExecutorScreen())
            }
        }
    }

    /**
     * Always reports the back press as consumed after the router goes back.
     */
    override fun onBackPressed(): Boolean {
        router.goBack()
        return true
    }
}
