/*
 * Turns navigation events from the confirmation store into router calls for the card-payment
 * confirmation screen. BasePresenter receives the store, and this class supplies only back
 * handling and the mapping from each NavigationEvent to a destination screen. StringProvider is
 * used only to resolve the mail string resource for the mailTo screen.
 */
package belrirex.di

import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.cardpayment2.CardPaymentResultState
import app.confirmationstore.ConfirmationStore
import mvi.BasePresenter
import app.navigation.screens.CardPaymentResultScreen
import app.navigation.screens.ExternalUriScreen
import strings.StringProvider
import app.di7.AppComponent
import com.zallavo.wallet.R

class BelriRexPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: ConfirmationStore,
) : BasePresenter<
        BelriRexState,
        CodeEntryEvent,
        ConfirmationResult,
        NavigationEvent>(store) {

    /**
     * Exits through the router and returns true, reporting the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationEvent) {
        // On success the result screen starts in its processing state, carrying the payment id
        // hash and the initial amount. On failure replaceScreen is used instead of navigateTo, and
        // the result screen starts in its new state with no amount passed.
        when (navigationCommand) {
            is NavigationEvent.NavigateToResultScreen -> router.navigateTo(
                CardPaymentResultScreen(
                    navigationCommand.cardId,
                    navigationCommand.cardPaymentFlow,
                    CardPaymentResultState.InitialState.InitialStateProcessing(navigationCommand.paymentIdHash),
                    navigationCommand.initialPaymentAmount
                )
            )

            is NavigationEvent.NavigateToFailScreen -> router.replaceScreen(
                CardPaymentResultScreen(
                    navigationCommand.cardId,
                    navigationCommand.cardPaymentFlow,
                    CardPaymentResultState.InitialState.InitialStateNew
                )
            )

            is NavigationEvent.NavigateBack -> router.navigateTo(
                ExternalUriScreen.mailTo(
                    stringProvider.getString(R.string.mail)
                )
            )
        }
    }
}
