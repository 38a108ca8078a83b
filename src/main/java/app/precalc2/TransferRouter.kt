/*
 * Turns each TransferNavigation command into a navigate call on the injected AppComponent with the
 * matching screen object. Most commands are copied field by field into their screen. The handler
 * adds the string provider, and for some screens resources, the environment and toggle values.
 * Country selection has its own helper because it first builds a set of unavailable countries from
 * a toggle. Toggles are read each time a command is handled, so a changed toggle takes effect on
 * the next navigation without rebuilding the router.
 */
package app.precalc2

import androidx.fragment.app.Fragment
import app.transfer.calc.TransferNavigation
import payment.card.ExternalCardVisibility
import mvi.CommandHandler
import app.filter.AppSession
import app.di7.AppComponent
import environment.Environment2
import strings.StringProvider
import transfer2.PaymentMethodType
import resources.ResourceProvider
import app.navigation.screens.DalreTecScreen
import app.navigation.screens.ConfirmTransferScreen
import app.navigation.screens.CurrencySelectScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.EvriFenScreen
import app.navigation.screens.ReceiverPaymentMethodScreen
import app.navigation.screens.ReceiverScreen
import app.navigation.screens.SetPersonalInfoScreen
import app.toggles.ToggleSource
import app.transfer3.PaymentMethod

/**
 * The router holds no navigation state; every dependency is fixed at construction. parent reaches
 * only the country picker, and resources and env reach only the receiver-method screen.
 * dorraNexSource supplies the toggles read per command.
 */
class TransferRouter(private val router: AppComponent,
    private val stringResources: StringProvider,
    private val parent: Class<out Fragment>,
    private val dorraNexSource: ToggleSource,
    private val resources: ResourceProvider,
    private val env: Environment2<AppSession>,
    )
    : CommandHandler<TransferNavigation> {

    /**
     * Used only for NavigateToCountrySelect. It passes through the command's countries, direction
     * and authorization flag, and adds stringResources and the blocked set.
     */
    private fun routeTransferCommand(command: TransferNavigation.NavigateToCountrySelect) {
        // Rebuilt on every call, the set is either empty or holds only "rus". The code is added
        // when the russiaNonAuthorized toggle is off, and nothing is blocked when the toggle is
        // on.
        val unavailableCountries = buildSet {
            if (!dorraNexSource.toggles.russiaNonAuthorized().value) add("rus")
        }
        // The screen receives both the full country list and the blocked set; nothing is removed
        // from command.countries here.
        router.navigate(CurrencySelectScreen(
            parent = parent,
            countries = command.countries,
            direction = command.direction,
            stringProvider = stringResources,
            isAuthorized = command.isAuthorized,
            unavailableCountries = unavailableCountries
        ))
    }

    /**
     * On the receiver-method screen, supportedFieldsEnabled comes from the isCardAmountEnabled
     * toggle and firewallProgressBarEnabled from editPreCalc, the same toggle that sets
     * isEditVisible on the confirm and receiver screens. That screen's first seventeen arguments
     * are passed by position and must stay in constructor order. The confirm screen always gets a
     * new default ExternalCardVisibility. The mapping from receiver to account type is a when
     * expression with no else branch, so adding a PaymentMethod subtype will not compile until the
     * subtype is mapped there.
     */
    override fun handle(command: TransferNavigation) {
        // isEditVisible and isExternalCardAmountEnabled always come from toggles, never from the
        // command. For confirm payment, Card and CardToken both give CARD. Idle always opens the
        // shared WelvoNoScreen instance.
        when (command) {
            is TransferNavigation.NavigateToReceiverMethod ->
                router.navigate(
                    ReceiverPaymentMethodScreen(
                        command.preCalcId, command.methodId, command.methodType,
                        command.restrictions, command.direction, command.fee, command.amount, command.to,
                        command.currencyRate, command.countryFromCode, command.countryFromFlag,
                        command.countryFromName, command.countryFromIso,
                        command.countryToCode, command.countryToFlag, command.countryToName,
                        command.countryToIso,
                        methods = command.methods,
                        isIban = command.isIban, isWbank = command.isWbank, isPix = command.isPix,
                        isGcash = command.isGcash, isMobileMoney = command.isMobileMoney, isPayMaya = command.isPayMaya,
                        wbankRoutingTypes = command.wbankRoutingTypes,
                        supportedFieldsEnabled = dorraNexSource.toggles.isCardAmountEnabled().value,
                        stringProvider = stringResources, promoCode = command.promoCode,
                        identificationStatus = command.identificationStatus, isSenderActive = command.isSenderActive,
                        isReceiverActive = command.isReceiverActive,
                        firewallProgressBarEnabled = dorraNexSource.toggles.editPreCalc().value,
                        resources = resources, env = env
                    )
                )

            is TransferNavigation.NavigateToCountrySelect ->
                routeTransferCommand(command)

            is TransferNavigation.NavigateToConfirmPayment ->
                router.navigate(ConfirmTransferScreen(
                    preCalc = command.preCalc,
                    receiver = command.receiver,
                    countyFrom = command.countryFrom,
                    methods = command.methods,
                    saveCard = ExternalCardVisibility(),
                    toAccountType = when (command.receiver) {
                        is PaymentMethod.Card,
                        is PaymentMethod.CardToken -> PaymentMethodType.CARD
                        is PaymentMethod.Iban -> PaymentMethodType.SEPA
                        is PaymentMethod.Wbank -> PaymentMethodType.WBANK
                        is PaymentMethod.Pix -> PaymentMethodType.PIX
                        is PaymentMethod.Gcash -> PaymentMethodType.GCASH
                        is PaymentMethod.MobileMoney -> PaymentMethodType.MOBILE
                        is PaymentMethod.PayMaya -> PaymentMethodType.PAYMAYA
                    },
                    isToTokenVisible = command.isToTokenVisible,
                    fromAccountType = command.fromAccountType,
                    stringResources = stringResources,
                    identificationStatus = command.identificationStatus,
                    isSenderActive = command.isSenderActive,
                    isReceiverActive = command.isReceiverActive,
                    isEditVisible = dorraNexSource.toggles.editPreCalc().value,
                ))

            is TransferNavigation.NavigateToReceiverScreen ->
                router.navigate(ReceiverScreen(
                    preCalc = command.preCalc,
                    cardTokens = command.cardTokens,
                    ibanTokens = command.ibanTokens,
                    wbankTokens = command.wbankTokens,
                    pixTokens = command.pixTokens,
                    gcashTokens = command.gcashTokens,
                    payMayaTokens = command.payMayaTokens,
                    mobileTokens = command.mobileTokens,
                    countryFrom = command.countryFrom,
                    countryTo = command.countryTo,
                    methods = command.methods,
                    wbankRoutingTypes = command.wbankRoutingTypes,
                    stringResources = stringResources,
                    promoCode = command.promoCode,
                    identificationStatus = command.identificationStatus,
                    isSenderActive = command.isSenderActive,
                    isReceiverActive = command.isReceiverActive,
                    isEditVisible = dorraNexSource.toggles.editPreCalc().value,
                ))

            is TransferNavigation.Idle -> router.navigate(WelvoNoScreen)

            is TransferNavigation.NavigateToPersonalInfo ->
                router.navigate(SetPersonalInfoScreen(command.walletId, stringProvider = stringResources,
                    preCalc = command.preCalc, countryFrom = command.countryFrom, countryTo = command.countryTo,
                    methods = command.methods, isIban = command.isIban, isWbank = command.isWbank, isPix = command.isPix,
                    isGcash = command.isGcash, isPayMaya = command.isPayMaya, isMobileMoney = command.isMobileMoney,
                    wbankRoutingTypes = command.wbankRoutingTypes,
                    isSenderActive = command.isSenderActive, isReceiverActive = command.isReceiverActive))

            is TransferNavigation.NavigateToEvriFenScreen ->
                router.navigate(EvriFenScreen(command.localizedPromoStrings))

            is TransferNavigation.GoToDalreTecScreen ->
                router.navigate(DalreTecScreen(stringResources, command.dalreTecDescriptionRes))
        }
    }
}
