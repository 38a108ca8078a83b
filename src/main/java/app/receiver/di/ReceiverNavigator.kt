/*
 * Turns PaymentNavigation commands from the store into router transitions for the receiver flow.
 * Seven confirm-payment branches each open a PaymentMethodsScreen whose InitData is copied from
 * the command. They differ only in which receiver field is used, the PaymentMethodType and the
 * token visibility flags. The new-payment-method branch flattens the pre-calculation and both
 * countries into positional arguments for ReceiverPaymentMethodScreen, and two branches open the
 * promo-code and change-pre-calculation screens. Toggle values are read when each command is
 * handled, not when the navigator is built, so a changed toggle applies to the next navigation.
 */
package app.receiver.di

import payment.card.ExternalCardVisibility
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import environment.Environment2
import navigation.fragment.LoggingNavigationRouter
import app.paymentmethods.state.PaymentMethodsState
import transfer2.PaymentMethodType
import mvi.BasePresenter
import app.promocode.PromoCodeStore
import resources.ResourceProvider
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.navigation.screens.ReceiverPaymentMethodScreen
import app.filter.AppSession
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentNavigation

/**
 * Built by the Koin factory in ReceiverModule. The store is passed only to the base class and is
 * not kept as a property here.
 */
internal class ReceiverNavigator(
    store: PromoCodeStore,

    private val router: LoggingNavigationRouter,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource,
    private val resources: ResourceProvider,
    private val env: Environment2<AppSession>
    // The store's middlewares emit only PaymentNavigation commands, though it is typed with NavigationCommand.
) : BasePresenter<app.receiver.state2.ReceiverState, app.transfer3.ScreenEvent, app.mvi.Event, PaymentNavigation>(store as app.mvi.MviStore<app.receiver.state2.ReceiverState, app.transfer3.ScreenEvent, app.mvi.Event, PaymentNavigation>) {


    /**
     * Returns true unconditionally, so the back press always counts as consumed once router.exit()
     * has run.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The is-checks are tried in order, and a command matching none of them causes no navigation.
     * Each branch ends in a single router.navigateTo call.
     */
    override fun handleNavigation(navigationCommand: PaymentNavigation) {
        when (navigationCommand) {
            is PaymentNavigation.NavigateToConfirmCardPayment -> {
                // The card branch is the only one that shows both card-token flags in
                // ExternalCardVisibility and sets isToTokenVisible to false. It passes the card as
                // the receiver with type CARD.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.card,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(fromCardTokenVisible = true, toCardTokenVisible = true),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = false,
                            isSenderActive = navigationCommand.isSenderActive,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            toAccountType = PaymentMethodType.CARD,
                            identificationStatus = navigationCommand.identificationStatus
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmIbanPayment -> {
                // From this branch on, every confirm branch uses the same shape:
                // toCardTokenVisible false, isToTokenVisible true and a type matching the
                // receiver. Here the receiver is the IBAN, typed SEPA. The active flags appear in
                // a different order than in the card branch, which has no effect because the
                // arguments are named.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.iban,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.SEPA,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmWbankPayment -> {
                // Same shape as the IBAN branch, with the wbank receiver typed WBANK.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.wbank,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.WBANK,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmPixPayment -> {
                // Same shape with the pix receiver. For example, a command with isSenderActive =
                // true and isReceiverActive = false yields InitData with receiver = pix,
                // toAccountType = PIX, isToTokenVisible = true and the two flags copied unchanged.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.pix,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.PIX,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmGcashPayment -> {
                // Same shape with the gcash receiver typed GCASH. isEditVisible again comes from
                // the editPreCalc toggle at this moment.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.gcash,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.GCASH,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmMobileMoneyPayment -> {
                // Same shape with the mobileMoney receiver. Note that the type is MOBILE, not a
                // name derived from the field.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.mobileMoney,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.MOBILE,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToConfirmPayMayaPayment -> {
                // Same shape with the payMaya receiver typed PAYMAYA. This is the last of the
                // seven confirm branches.
                router.navigateTo(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.preCalc,
                            receiver = navigationCommand.payMaya,
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countryFrom,
                            isToTokenVisible = true,
                            toAccountType = PaymentMethodType.PAYMAYA,
                            identificationStatus = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is PaymentNavigation.NavigateToNewPaymentMethod -> {
                // Every argument is positional, so their order must match
                // ReceiverPaymentMethodScreen's constructor exactly. Runs of same-typed values,
                // such as the four country fields twice and the six method booleans from isIban to
                // isPayMaya, would still compile if swapped. Two toggles are read here,
                // isCardAmountEnabled and editPreCalc. The resources and env values are forwarded
                // as the navigator received them.
                router.navigateTo(
                    ReceiverPaymentMethodScreen(
                        navigationCommand.preCalc.id,
                        navigationCommand.preCalc.methodId,
                        navigationCommand.preCalc.methodType,
                        navigationCommand.preCalc.restrictions,
                        navigationCommand.preCalc.direction,
                        navigationCommand.preCalc.fee,
                        navigationCommand.preCalc.from,
                        navigationCommand.preCalc.to,
                        navigationCommand.preCalc.currencyRate,
                        navigationCommand.countryFrom.code,
                        navigationCommand.countryFrom.flag,
                        navigationCommand.countryFrom.name,
                        navigationCommand.countryFrom.iso2,
                        navigationCommand.countryTo.code,
                        navigationCommand.countryTo.flag,
                        navigationCommand.countryTo.name,
                        navigationCommand.countryTo.iso2,
                        navigationCommand.methods,
                        navigationCommand.isIban,
                        navigationCommand.isWbank,
                        navigationCommand.isPix,
                        navigationCommand.isGcash,
                        navigationCommand.isMobileMoney, navigationCommand.isPayMaya,
                        navigationCommand.wbankRoutingTypes,
                        dorraNexSource.toggles.isCardAmountEnabled().value,
                        stringResources,
                        navigationCommand.promoCode,
                        navigationCommand.identificationStatus,
                        navigationCommand.isSenderActive,
                        navigationCommand.isReceiverActive,
                        dorraNexSource.toggles.editPreCalc().value,
                        resources,
                        env,
                    )
                )
            }

            is GoToPromoCode -> {
                // The promo-code screen is told that ReceiverFragment is its parent, and isClear
                // comes from the command's clear flag.
                router.navigateTo(
                    PromoCodeScreen(
                        isClear = navigationCommand.clear,
                        parent = ReceiverFragment::class.java,
                        stringProvider = stringResources
                    )
                )
            }

            is GoToChangePreCalc -> {
                // Copies the command's fields one to one. Unlike the confirm branches, no toggle
                // is read, so no edit-visibility value is passed.
                router.navigateTo(
                    ChangePreCalcScreen(
                        initPreCalc = navigationCommand.initPreCalc,
                        fromCountry = navigationCommand.fromCountry,
                        toCountry = navigationCommand.toCountry,
                        identificationStatus = navigationCommand.identificationStatus,
                        toAccountType = navigationCommand.toAccountType,
                        isSenderActive = navigationCommand.isSenderActive,
                        isReceiverActive = navigationCommand.isReceiverActive,
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                    )
                )
            }
        }
    }
}
