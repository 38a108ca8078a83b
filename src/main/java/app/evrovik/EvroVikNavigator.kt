/*
 * Turns EvroVik navigation commands into router calls. Card commands choose the target screen from
 * the card's ProductChannel: plastic host cards go to an address screen, and other cards are
 * mapped to a card issue flow and opened in card payment. Every back press exits the screen.
 */
package app.evrovik

import app.cards4.CardsStore
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.CardPaymentScreen
import app.navigation.screens.BrimeLorAddressScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.MailScreen
import app.navigation.screens.DorviLixScreen
import app.payments3.Card
import app.payments3.Flow
import app.payments3.ProductChannel
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikState
import cardpayment.state.CardPaymentState

class EvroVikNavigator(
    store: CardsStore,
    private val router: AppComponent
) : BasePresenter<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>(store) {
    override fun handleNavigation(navigationCommand: EvroVikNavigation) {
        when (navigationCommand) {
            EvroVikNavigation.NavigateClose -> router.exit()
            is EvroVikNavigation.GoToJalvaLor -> when (navigationCommand.card.cardType) {
                ProductChannel.PLASTIC_HOST -> router.navigateTo(BrimeLorAddressScreen(navigationCommand.card.id))
                else -> {
                    val cardIssueFlow = navigationCommand.card.mapCard()
                    // startWithPreCalc is true for every flow except the CSC one. For example, a
                    // VIRTUAL_HOST card maps to HostIssueFlow and starts with the pre-calculation,
                    // while VIRTUAL_CSC maps to CscIssueFlow and does not.
                    router.navigateTo(
                        screen = CardPaymentScreen(
                            cardPaymentFlow = cardIssueFlow,
                            initialArgs = CardPaymentState.InitialArgs.NoArgs,
                            startWithPreCalc = cardIssueFlow !is Flow.CardIssueFlow.CscIssueFlow
                        )
                    )
                }
            }
            // Unlike the other targets, this one uses replaceScreen rather than navigateTo.
            EvroVikNavigation.GoToStore -> router.replaceScreen(MailScreen())
            EvroVikNavigation.GoToHome -> router.navigateTo(WelvoNoScreen)
            is EvroVikNavigation.GoToProducts -> router.navigateTo(
                ExternalUrlScreen.products()
            )
            EvroVikNavigation.GoToSettings -> router.navigateTo(DorviLixScreen())
        }
    }

    /**
     * Handles back itself by exiting the router, and always returns true.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The when has no else, so its three branches cover every ProductChannel value, and a new
     * channel needs a new branch here.
     */
    private fun Card.mapCard() = when (cardType) {
        ProductChannel.VIRTUAL_HOST -> Flow.CardIssueFlow.HostIssueFlow(
            this.id)
        ProductChannel.VIRTUAL_CSC -> Flow.CardIssueFlow.CscIssueFlow(
            this.id)
        ProductChannel.PLASTIC_HOST ->Flow.CardIssueFlow.PlasticHostIssueFlow(this.id)
    }
}
