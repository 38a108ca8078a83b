/*
 * Maps each PaymentDestination sent by the presenter logic to a router call. Nine payment
 * destinations each build a ConfirmTransferScreen from the command's initData, preCalc and
 * promoCode. The promo code and change-pre-calc destinations open their own screens. Building the
 * navigator dispatches a Refresh action to the shared TransferStore at once. Every screen built
 * here also receives the StringProvider, and each confirm screen reads the editPreCalc toggle at
 * the moment it is built.
 */
package paymentmethods.presentation

import app.di7.AppComponent
import app.mvi.Event
import app.paymentmethods.state.PaymentMethodsState
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ConfirmTransferScreen
import app.navigation.screens.PromoCodeScreen
import mvi.BasePresenter
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer.form.TransferStore
import app.transfer3.DetailsAction2
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentDestination
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import transfer2.PaymentMethodType

/**
 * router handles both forward navigation and exit. dorraNexSource is read only for the editPreCalc
 * toggle. store is passed straight to BasePresenter and is not kept as a field here.
 */
class PaymentMethodsNavigator(private val router: AppComponent,
                              private val stringProvider: StringProvider,
                              private val dorraNexSource: ToggleSource,
                              store: TransferStore
) : BasePresenter<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(store) {

    /**
     * The refresh runs during construction, so every new instance, including each one the Koin
     * factory creates, triggers a dispatch before any action from the screen.
     */
    init {
        dispatch(DetailsAction2.Refresh)
    }

    // The second screen argument is left at its default value here.
    private fun buildBlikCommand(navigationCommand: PaymentDestination.GoToBlikPayment): ConfirmTransferScreen {
        // Differs from the other named builders only in the BLIK type and the destination it
        // reads.
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.BLIK,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * Unlike the named builders, the arguments here are positional, so each value lands by its
     * place in the constructor's parameter list. Comparing the orders, the second slot, which the
     * named builders leave at its default, receives preCalcGpay while the first gets preCalcCard.
     */
    private fun buildCardCommand(navigationCommand: PaymentDestination.GoToCardPayment): ConfirmTransferScreen {
        // The literal false sits where the named builders pass isFromIbanVisible, and CARD where
        // they pass fromAccountType. Reordering the constructor's parameters would shift these
        // without a compile error wherever the types still match.
        return ConfirmTransferScreen(
            navigationCommand.preCalcCard, navigationCommand.preCalcGpay, navigationCommand.initData.receiver,
            navigationCommand.initData.saveCard, navigationCommand.initData.countryFrom,
            navigationCommand.initData.methods, navigationCommand.initData.toAccountType, PaymentMethodType.CARD, false,
            navigationCommand.initData.isToTokenVisible, stringProvider, navigationCommand.promoCode,
            navigationCommand.initData.identificationStatus, navigationCommand.initData.isSenderActive,
            navigationCommand.initData.isReceiverActive,
            dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * GoToGcashPayment is sent with fromAccountType GCASH. Otherwise the arguments match the other
     * named builders, including isFromIbanVisible fixed at false.
     */
    private fun buildGcashCommand(navigationCommand: PaymentDestination.GoToGcashPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.GCASH,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The command type is GoToMobileMoneyPayment, but the screen's fromAccountType is MOBILE.
     */
    private fun buildMobileCommand(navigationCommand: PaymentDestination.GoToMobileMoneyPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.MOBILE,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The PayMaya destination maps to PAYMAYA, and isEditVisible is re-read from the toggle source
     * on each call rather than cached.
     */
    private fun buildPaymayaCommand(navigationCommand: PaymentDestination.GoToPayMayaPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.PAYMAYA,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The PIX destination maps to PAYMENT type PIX, and isToTokenVisible is copied from initData.
     */
    private fun buildPixCommand(navigationCommand: PaymentDestination.GoToPixPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.PIX,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The SEPA destination maps to type SEPA. isFromIbanVisible is still passed as false, as in
     * every builder here.
     */
    private fun buildSepaCommand(navigationCommand: PaymentDestination.GoToSepaPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.SEPA,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The SOFORT destination maps to type SOFORT, with promoCode taken from the command itself
     * rather than from initData.
     */
    private fun buildSofortCommand(navigationCommand: PaymentDestination.GoToSofortPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.SOFORT,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * The WBANK destination maps to type WBANK. identificationStatus and the two active flags are
     * copied unchanged from initData.
     */
    private fun buildWbankCommand(navigationCommand: PaymentDestination.GoToWbankPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, receiver = navigationCommand.initData.receiver,
            saveCard = navigationCommand.initData.saveCard, countyFrom = navigationCommand.initData.countryFrom,
            methods = navigationCommand.initData.methods,
            toAccountType = navigationCommand.initData.toAccountType, fromAccountType = PaymentMethodType.WBANK,
            isFromIbanVisible = false, isToTokenVisible = navigationCommand.initData.isToTokenVisible,
            stringResources = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * Returns true on every call, after asking the router to exit.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Adds no logic of its own and delegates entirely to routeNavigationCommand.
     */
    override fun handleNavigation(navigationCommand: PaymentDestination) {
        routeNavigationCommand(navigationCommand)
    }

    /**
     * Each branch calls router.navigateTo exactly once. A PaymentDestination that matches none of
     * the branches causes no navigation and no error.
     */
    protected fun routeNavigationCommand(navigationCommand: PaymentDestination) {
        // The payment branches check the specific GoToXPayment subclasses. GoToPromoCode and
        // GoToChangePreCalc are matched as separate types. The promo screen receives the command's
        // clear flag and the PaymentMethodsFragment class.
        when (navigationCommand) {
            is PaymentDestination.GoToCardPayment -> router.navigateTo(buildCardCommand(navigationCommand))
            is PaymentDestination.GoToSepaPayment -> router.navigateTo(buildSepaCommand(navigationCommand))
            is PaymentDestination.GoToSofortPayment -> router.navigateTo(buildSofortCommand(navigationCommand))
            is PaymentDestination.GoToWbankPayment -> router.navigateTo(buildWbankCommand(navigationCommand))
            is PaymentDestination.GoToBlikPayment -> router.navigateTo(buildBlikCommand(navigationCommand))
            is PaymentDestination.GoToPixPayment -> router.navigateTo(buildPixCommand(navigationCommand))
            is PaymentDestination.GoToGcashPayment -> router.navigateTo(buildGcashCommand(navigationCommand))
            is PaymentDestination.GoToMobileMoneyPayment -> router.navigateTo(buildMobileCommand(navigationCommand))
            is PaymentDestination.GoToPayMayaPayment -> router.navigateTo(buildPaymayaCommand(navigationCommand))
            is GoToPromoCode -> router.navigateTo(PromoCodeScreen(navigationCommand.clear, PaymentMethodsFragment::class.java, stringProvider))
            is GoToChangePreCalc -> router.navigateTo(buildChangePreCalcCommand(navigationCommand))
        }
    }

    /**
     * Positional like the card builder: stringProvider sits seventh, between isReceiverActive and
     * promoCode. This screen does not read the editPreCalc toggle.
     */
    private fun buildChangePreCalcCommand(navigationCommand: GoToChangePreCalc): ChangePreCalcScreen {
        return ChangePreCalcScreen(
            navigationCommand.initPreCalc, navigationCommand.fromCountry, navigationCommand.toCountry,
            navigationCommand.identificationStatus, navigationCommand.isSenderActive, navigationCommand.isReceiverActive, stringProvider, navigationCommand.promoCode, navigationCommand.toAccountType
        )
    }
}
