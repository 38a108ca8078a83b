package paymentmethods.presentation

import app.di7.AppComponent
import app.mvi.NavigationCommand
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
 * Maps payment-method navigation commands to router screens. Each payment branch builds a
 * ConfirmTransferScreen from the command's initData and its own precalculation, and the branches
 * differ only in methodType.
 */
class PaymentMethodsNavigator(private val router: AppComponent,
                              private val stringProvider: StringProvider,
                              private val dorraNexSource: ToggleSource,
                              store: TransferStore
) : BasePresenter(store) {

    init {
        // Runs once per instance, as soon as the navigator is built. The module creates it through
        // a factory, so every resolution dispatches its own Refresh to the store.
        dispatch(DetailsAction2.Refresh)
    }

    // The second screen argument is left at its default value here.
    private fun buildBlikCommand(navigationCommand: PaymentDestination.GoToBlikPayment): ConfirmTransferScreen {
        // isPreselected is always false on this path. The toggle is read when the screen is built,
        // so a toggle change applies from the next navigation on.
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.BLIK,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Only this builder fills the second screen argument, with preCalcGpay. The arguments are
     * positional and follow the named builders' order with that extra slot after the first, so a
     * reordered constructor could shift values silently where the types match.
     */
    private fun buildCardCommand(navigationCommand: PaymentDestination.GoToCardPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            navigationCommand.preCalcCard, navigationCommand.preCalcGpay, navigationCommand.initData.recipient,
            navigationCommand.initData.sender, navigationCommand.initData.transferDetails,
            navigationCommand.initData.talnoVio, navigationCommand.initData.initialMethodType, PaymentMethodType.CARD, false,
            navigationCommand.initData.isRepeatTransfer, stringProvider, navigationCommand.promoCode,
            navigationCommand.initData.identificationStatus, navigationCommand.initData.isSenderActive,
            navigationCommand.initData.isReceiverActive,
            dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Identical to the BLIK builder apart from methodType. Each builder lists every field by hand,
     * so all of them must be kept in step when ConfirmTransferScreen's parameters change.
     */
    private fun buildGcashCommand(navigationCommand: PaymentDestination.GoToGcashPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.GCASH,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here MOBILE.
     */
    private fun buildMobileCommand(navigationCommand: PaymentDestination.GoToMobileMoneyPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.MOBILE,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here PAYMAYA.
     */
    private fun buildPaymayaCommand(navigationCommand: PaymentDestination.GoToPayMayaPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.PAYMAYA,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here PIX.
     */
    private fun buildPixCommand(navigationCommand: PaymentDestination.GoToPixPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.PIX,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here SEPA.
     */
    private fun buildSepaCommand(navigationCommand: PaymentDestination.GoToSepaPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.SEPA,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here SOFORT.
     */
    private fun buildSofortCommand(navigationCommand: PaymentDestination.GoToSofortPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.SOFORT,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Same shape as the BLIK builder; only methodType differs, here WBANK.
     */
    private fun buildWbankCommand(navigationCommand: PaymentDestination.GoToWbankPayment): ConfirmTransferScreen {
        return ConfirmTransferScreen(
            preCalc = navigationCommand.preCalc, recipient = navigationCommand.initData.recipient,
            sender = navigationCommand.initData.sender, transferDetails = navigationCommand.initData.transferDetails,
            talnoVio = navigationCommand.initData.talnoVio,
            initialMethodType = navigationCommand.initData.initialMethodType, methodType = PaymentMethodType.WBANK,
            isPreselected = false, isRepeatTransfer = navigationCommand.initData.isRepeatTransfer,
            stringProvider = stringProvider, promoCode = navigationCommand.promoCode,
            identificationStatus = navigationCommand.initData.identificationStatus,
            isSenderActive = navigationCommand.initData.isSenderActive,
            isReceiverActive = navigationCommand.initData.isReceiverActive,
            confirmTransferToggleEnabled = dorraNexSource.toggles.confirmTransferToggle.value
        )
    }

    /**
     * Always consumes the press: the router goes back, and returning true tells the caller the
     * press was handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Only PaymentDestination commands may reach this navigator. Any other NavigationCommand fails
     * the cast with a ClassCastException before any routing happens.
     */
    override fun handleCommand(command: NavigationCommand) {
        routeNavigationCommand(command as PaymentDestination)
    }

    protected fun routeNavigationCommand(navigationCommand: PaymentDestination) {
        // The payment branches all open ConfirmTransferScreen with a different methodType, while
        // the promo-code and pre-calc branches open their own screens. A destination with no
        // branch here causes no navigation.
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
            is GoToPromoCode -> router.navigateTo(PromoCodeScreen<PaymentMethodsFragment>(navigationCommand.isClear, PaymentMethodsFragment::class.java, stringProvider))
            is GoToChangePreCalc -> router.navigateTo(buildChangePreCalcCommand(navigationCommand))
        }
    }

    /**
     * The arguments are positional: stringProvider sits between isReceiverActive and promoCode,
     * and toAccountType comes last, matching ChangePreCalcScreen's parameter order.
     */
    private fun buildChangePreCalcCommand(navigationCommand: GoToChangePreCalc): ChangePreCalcScreen {
        return ChangePreCalcScreen(
            navigationCommand.preCalc, navigationCommand.fromCountry, navigationCommand.toCountry,
            navigationCommand.identificationStatus, navigationCommand.isSenderActive, navigationCommand.isReceiverActive, stringProvider, navigationCommand.promoCode, navigationCommand.toAccountType
        )
    }
}
