/*
 * Turns the card payment screen's navigation commands into router calls and handles the back
 * button. CardPaymentStore passes its MviStore on to BasePresenter and keeps only the router, an
 * AppComponent. handleNavigation maps each CardPaymentNavigation case to one router.navigate call,
 * with a screen built from that command's fields. onBackPressed always exits through the router.
 */
package app.cardpayment3

import app.cardpayment2.CardPaymentResultState
import app.di7.AppComponent
import app.navigation.screens.BelriRexScreen
import app.navigation.screens.CardPaymentExternalTerminalScreen
import app.navigation.screens.CardPaymentResultScreen
import app.navigation.screens.ExternalUrlScreen
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import mvi.BasePresenter
import app.mvi.MviStore

class CardPaymentStore(
    private val router: AppComponent,
    store: MviStore<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>
) : BasePresenter<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>(
    store = store
) {

    /**
     * Returns true in every case, so the back press counts as handled once router.exit has run.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: CardPaymentNavigation) {
        // Each branch makes one navigate call and copies only the command's own fields into the
        // target screen.
        when (navigationCommand) {
            is CardPaymentNavigation.NavigateToResultScreen -> {
                // The result screen opens in its processing state, built from paymentIdHash alone;
                // the card, flow and amount pass through unchanged.
                router.navigate(
                    CardPaymentResultScreen(
                        cardId = navigationCommand.cardId,
                        cardPaymentFlow = navigationCommand.cardPaymentFlow,
                        initialPaymentState = CardPaymentResultState.InitialState.InitialStateProcessing(
                            paymentIdHash = navigationCommand.paymentIdHash
                        ),
                        initialPaymentAmount = navigationCommand.initialPaymentAmount
                    )
                )
            }

            is CardPaymentNavigation.NavigateToExternalTerminalScreen -> {
                // Unlike the result screen, this one receives both paymentIdHash and
                // nextPaymentId, plus the terminal data, all passed through as given.
                router.navigate(
                    CardPaymentExternalTerminalScreen(
                        cardId = navigationCommand.cardId,
                        cardPaymentFlow = navigationCommand.cardPaymentFlow,
                        paymentIdHash = navigationCommand.paymentIdHash,
                        nextPaymentId = navigationCommand.nextPaymentId,
                        externalTerminalData = navigationCommand.externalTerminalData,
                        initialPaymentAmount = navigationCommand.initialPaymentAmount
                    )
                )
            }

            is CardPaymentNavigation.NavigateToConfirmationScreen -> {
                // The confirmation screen takes paymentId, not the hash that the other two payment
                // screens receive.
                router.navigate(
                    BelriRexScreen(
                        cardId = navigationCommand.cardId,
                        cardPaymentFlow = navigationCommand.cardPaymentFlow,
                        paymentId = navigationCommand.paymentId,
                        initialPaymentAmount = navigationCommand.initialPaymentAmount
                    )
                )
            }

            is CardPaymentNavigation.ToClose -> {
                // The four commands below carry no data: the tariffs button and the agreement's
                // three links (CardIssueFeature), each opening its page.
                router.navigate(
                    ExternalUrlScreen.feesInfo(),
                )
            }

            is CardPaymentNavigation.ToBack -> {
                // Like feesInfo above, this screen and the next two come from ExternalUrlScreen
                // factory functions that take no arguments.
                router.navigate(ExternalUrlScreen.termsAndConditions())
            }

            is CardPaymentNavigation.ToStart -> {
                router.navigate(ExternalUrlScreen.userAgreement())
            }

            is CardPaymentNavigation.ToHome -> {
                router.navigate(ExternalUrlScreen.privacyPolicy())
            }
        }
    }

}
