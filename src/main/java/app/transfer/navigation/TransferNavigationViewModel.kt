/*
 * Turns the transfer form's navigation commands into router calls. handleNavigation casts each
 * command to the form navigation type, and dispatchNavigation chooses the screen. Full data leads
 * to payment methods, with a mobile money payment method built from the command's fields. Other
 * commands open the promo code, pre-calculation change or service provider screens. The string
 * provider is passed on to several screens, and the edit toggle is read at the moment of
 * navigating.
 */
package app.transfer.navigation

import app.di7.AppComponent
import app.transfer3.NavigationCommand
import mvi.BasePresenter
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.navigation.screens.ServiceProviderScreen
import transfer2.PaymentMethodType
import payment.card.ExternalCardVisibility
import app.paymentmethods.state.PaymentMethodsState
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.FormEvent3 as FormNavigation
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferEvent3
import app.receiver.state.ReceiverMobileMoneyState
import app.transfer.store.TransferFormStore
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyFragment

class TransferNavigationViewModel(
    store: TransferFormStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>(store) {

    /**
     * Back always exits the router and returns true.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationCommand) {
        // Every command must be a FormNavigation, because any other NavigationCommand makes this
        // cast throw ClassCastException.
        dispatchNavigation(navigationCommand as FormNavigation)
    }

    protected fun dispatchNavigation(navigationCommand: FormNavigation) {
        when (navigationCommand) {
            is FormNavigation.ContinueWithFullData -> {
                val preCalc = navigationCommand.precalc
                val firstName = navigationCommand.firstName
                val lastName = navigationCommand.lastName
                val middleName = navigationCommand.middleName
                val countryTo = navigationCommand.countyTo
                val maskedPan = navigationCommand.maskedPan
                val pan = navigationCommand.number
                val serviceProvider = navigationCommand.serviceProvider
                // The arguments are positional, so their order must match the MobileMoney
                // constructor: the three names, then the provider, destination country, masked
                // number and full number.
                val paymentMethod = PaymentMethod.MobileMoney(
                    firstName,
                    lastName,
                    middleName,
                    serviceProvider,
                    countryTo,
                    maskedPan,
                    pan
                )
                // Both token views start hidden, and the method type is fixed to MOBILE, because
                // this path always builds a MobileMoney payment method.
                val cardExpansionState = ExternalCardVisibility(fromCardTokenVisible = false, toCardTokenVisible = false)
                val fromCountry = navigationCommand.countyFrom
                val transferMethodList = navigationCommand.methods
                val transferPaymentMethod = PaymentMethodType.MOBILE
                val isToTokenVisible = navigationCommand.isToMobileMoneyVisible
                val identificationStatus = navigationCommand.identificationStatus
                val isSenderActive = navigationCommand.isSenderActive
                val isReceiverActive = navigationCommand.isReceiverActive
                // These arguments are also positional, so swapping two Boolean arguments such as
                // isSenderActive and isReceiverActive would still compile but pass the wrong
                // flags.
                val initData = PaymentMethodsState.InitData(
                    preCalc,
                    paymentMethod,
                    transferMethodList,
                    cardExpansionState,
                    fromCountry,
                    isToTokenVisible,
                    transferPaymentMethod,
                    identificationStatus,
                    isSenderActive,
                    isReceiverActive
                )
                val promoCode = navigationCommand.promoCode
                // Read when the command is handled, not when this object is built.
                val isEditVisible = dorraNexSource.toggles.editPreCalc().value
                router.navigate(PaymentMethodsScreen(initData, stringResources, promoCode, isEditVisible))
            }
            is GoToPromoCode -> router.navigate(
                PromoCodeScreen(navigationCommand.clear, ReceiverMobileMoneyFragment::class.java, stringResources)
            )
            is GoToChangePreCalc -> {
                // The command's fields are passed by name, so their order does not matter here,
                // unlike the InitData call above.
                router.navigate(
                    ChangePreCalcScreen(
                        initPreCalc = navigationCommand.initPreCalc,
                        fromCountry = navigationCommand.fromCountry,
                        toCountry = navigationCommand.toCountry,
                        identificationStatus = navigationCommand.identificationStatus,
                        isSenderActive = navigationCommand.isSenderActive,
                        isReceiverActive = navigationCommand.isReceiverActive,
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        toAccountType = navigationCommand.toAccountType
                    )
                )
            }
            is FormNavigation.ShowServiceProviderDialog ->
                router.navigate(ServiceProviderScreen(navigationCommand.country))
            else -> Unit
        }
    }
}
