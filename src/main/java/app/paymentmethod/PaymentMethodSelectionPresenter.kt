/*
 * Turns payment-method effects into screen navigation through the app router, while state and
 * events are handled by the base presenter over the given HomeStore. Each effect ends in exactly
 * one navigateTo call, and a system back press exits the router. Top-up requests are routed by
 * provider type, carrying the selected wallet account into the next screen's initial state.
 */
package app.paymentmethod

import app.action2.TelraTorState
import app.di7.AppComponent
import app.externalcard.topup.FenveTraState
import app.navigation.screens.FenveTraScreen
import app.navigation.screens.FundsLinkScreen
import app.navigation.screens.GenerateQrCodeScreen
import app.navigation.screens.TelraTorScreen
import app.payments2.PaymentProviderType
import home.HomeStore
import mvi.BasePresenter
import navigation.Screen
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState

class PaymentMethodSelectionPresenter(
    private val router: AppComponent,
    store: HomeStore
) : BasePresenter<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect>(store) {

    /**
     * Returning true reports the back press as consumed once exit() has run.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PaymentMethodEffect) {
        when (navigationCommand) {
            is PaymentMethodEffect.GoToTelraTor -> {
                // Card top-ups use the external card flow, other providers the top-up form
                val screen: Screen = if (navigationCommand.topUpProvider == PaymentProviderType.FROM_CARD) {
                    // Only the account's currency is carried over; a null walletAccount gives a
                    // null selectedCurrency.
                    FenveTraScreen(
                        FenveTraState(
                            selectedCurrency = navigationCommand.walletAccount?.currency
                        )
                    )
                } else {
                    // Passes the whole account, possibly null, as the destination and the provider
                    // as the source alias.
                    TelraTorScreen(
                        initialState = TelraTorState(
                            selectedDestinationAccount = navigationCommand.walletAccount,
                            selectedSourceProviderAlias = navigationCommand.topUpProvider
                        )
                    )
                }
                router.navigateTo(screen)
            }

            PaymentMethodEffect.Back -> {
                // The Back effect opens the QR code screen with navigateTo instead of calling
                // exit() as onBackPressed does.
                router.navigateTo(GenerateQrCodeScreen())
            }

            PaymentMethodEffect.Dismiss -> {
                // FundsLinkScreen is an object, so the same instance is passed each time.
                router.navigateTo(FundsLinkScreen)
            }
        }
    }
}
