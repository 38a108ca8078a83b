/*
 * Turns each navigation command from the store into a router call. Commands that carry an account,
 * a card or a payment flow have those values copied into the starting state or arguments of the
 * target screen. The store is handed to BasePresenter. The system back press exits through the
 * router and is reported as handled.
 */
package accountselector

import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import app.di7.AppComponent
import app.externalcard.topup.FenveTraState
import app.navigation.screens.JalvaLorScreen
import app.navigation.screens.CardPaymentScreen
import app.navigation.screens.EvroVikScreen
import app.navigation.screens.BelneVelScreen
import app.navigation.screens.ExchangeScreen
import app.navigation.screens.FenveTraScreen
import app.navigation.screens.ExternalCardWithdrawalScreen
import app.navigation.screens.PaymentMethodSelectionScreen
import app.navigation.screens.TransfersScreen
import app.payments3.Flow
import cardpayment.state.CardPaymentState
import mvi.BasePresenter
import payment.PaymentState
import paymentmethod.PaymentMethodSelectionState
import store.StateStore

class AccountSelectorPresenter constructor(
    private val router: AppComponent,
    store: StateStore,
) : BasePresenter<
        AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation
        >(store) {

    // Always returns true, so the back press counts as handled once router.exit() has run.
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: AccountSelectorNavigation) {
        // The Back command goes forward to EvroVikScreen, unlike the system back press, which
        // exits.
        when (navigationCommand) {
            is AccountSelectorNavigation.Close -> router.exit()
            is AccountSelectorNavigation.Back -> router.navigateTo(EvroVikScreen())
            is AccountSelectorNavigation.Home ->
                router.navigateTo(BelneVelScreen)
            is AccountSelectorNavigation.GoTopUpExternalCard -> {
                // The account is nullable; when it is absent selectedCurrency is null, and the
                // top-up screen starts with no preset currency but still gets the card.
                val selectedCurrency = navigationCommand.account?.currency
                val fenveTraState = FenveTraState(
                    selectedCurrency = selectedCurrency,
                    selectedExternalCard = navigationCommand.card
                )
                router.navigateTo(FenveTraScreen(fenveTraState))
            }
            is AccountSelectorNavigation.GoWithdrawExternalCard -> {
                // The same null rule as the top-up case applies, but here the currency and card go
                // into a PaymentState for the withdrawal screen.
                val selectedCurrency = navigationCommand.account?.currency
                val paymentState = PaymentState(
                    selectedCurrency = selectedCurrency,
                    selectedExternalCard = navigationCommand.card
                )
                router.navigateTo(ExternalCardWithdrawalScreen(paymentState))
            }
            is AccountSelectorNavigation.GoTopUpAccount -> {
                // Only the wallet account is set on the payment method selection state; its other
                // fields keep their defaults.
                val state = PaymentMethodSelectionState(
                    walletAccount = navigationCommand.account
                )
                router.navigateTo(PaymentMethodSelectionScreen(state))
            }
            is AccountSelectorNavigation.GoWithdrawAccount -> {
                // The second argument is always false for withdrawals from an account started
                // here.
                router.navigateTo(TransfersScreen(navigationCommand.account, false))
            }
            is AccountSelectorNavigation.GoTopUpZallavoCard -> {
                // Top-up and withdrawal both open JalvaLorScreen with the card's id. They differ
                // only in the flow: TopUpFlow(false) here, EmptyFlow for withdrawal.
                router.navigateTo(
                    JalvaLorScreen(
                        cardId = navigationCommand.card.id,
                        cardPaymentFlow = Flow.TopUpFlow(false)
                    )
                )
            }

            is AccountSelectorNavigation.GoWithdrawZallavoCard -> {
                router.navigateTo(
                    JalvaLorScreen(
                        cardId = navigationCommand.card.id,
                        cardPaymentFlow = Flow.EmptyFlow
                    )
                )
            }
            is AccountSelectorNavigation.GoToZallavoCardPayment -> {
                // Unlike the two card cases above, the flow comes from the command itself, and the
                // card is identified by cardId plus the opposite provider type; startWithPreCalc
                // is fixed to false.
                router.navigateTo(
                    CardPaymentScreen(
                        cardPaymentFlow = navigationCommand.flow,
                        initialArgs = CardPaymentState.InitialArgs.MethodType(
                            cardId = navigationCommand.cardId,
                            oppositeProviderType = navigationCommand.oppositeProviderType
                        ),
                        startWithPreCalc = false
                    )
                )
            }
            is AccountSelectorNavigation.GoExchange -> {
                // Only the two accounts' currencies reach ExchangeScreen; every other account
                // field is dropped.
                val sourceAccount = navigationCommand.sourceAccount
                val destinationAccount = navigationCommand.destinationAccount
                router.navigateTo(
                    ExchangeScreen(
                        sourceCurrency = sourceAccount.currency,
                        destinationCurrency = destinationAccount.currency
                    )
                )
            }
        }
    }
}
