/*
 * Runs the confirm-transfer screen on top of the C2C sender store. It starts the store's loading
 * and analytics as soon as it is built, then turns each ScreenAction the store emits into a call
 * on the router. The initial state picks what is dispatched first: one INIT retry every time, a
 * second one for a saved card, and a viewed event for SEPA or card sources. The navigation handler
 * is the only place that turns action payloads into screen arguments, passing the string provider
 * on to each screen that needs it.
 */
package confirmtransfer

import app.c2c.C2cSenderFeature
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import transfer2.PaymentMethodType
import app.payment.flow.PaymentResultV2StateOld
import app.payment.flow.TransferResult
import app.payments3.NavSection
import app.payments3.RateType
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.PromoCodeScreen
import app.navigation.screens.SenderCardScreen
import app.navigation.screens.SenderIbanScreen
import strings.StringProvider
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.NavigateAction
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent

class ConfirmTransferViewModel(
    store: C2cSenderFeature,
    private val router: AppComponent,
    private val stringResources: StringProvider
) : BasePresenter<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>(store = store) {

    /**
     * True only when all three hold, for example a CARD source whose initial state is a CardOption
     * with a non-null preCalcGpay. A GPAY source whose state is any other PaymentOption gives
     * false.
     */
    private fun hasSavedCard(store: C2cSenderFeature): Boolean {
        // Reads the store's initial state and not a later one, so this decides the extra retry
        // once, at construction.
        val state = store.initialState
        return supportedMethods.contains(state.init.fromAccountType) &&
                state is PaymentOption.CardOption &&
                state.preCalcGpay != null
    }

    init {
        // Dispatched for every screen before the saved-card check, so a saved card leads to two
        // INIT retries in this order, the second with the flag set to true.
        dispatch(SenderAction.Retry(SenderAction.Retry.RetryType.INIT))
        if (hasSavedCard(store)) {
            dispatch(SenderAction.Retry(SenderAction.Retry.RetryType.INIT, true))
        }
        // Only SEPA and CARD sources send a viewed event; every other type, GPAY included, sends
        // none.
        when (store.initialState.init.fromAccountType) {
            PaymentMethodType.SEPA ->
                dispatch(SenderAction.AnalyticsEvent.SenderSepaViewed)
            PaymentMethodType.CARD ->
                dispatch(SenderAction.AnalyticsEvent.SenderCardViewed)

            else -> {}
        }
    }

    /**
     * Each branch reads its arguments from the action it matches. An action that matches no branch
     * leads to no navigation here.
     */
    override fun handleNavigation(navigationCommand: ScreenAction) {
        when (navigationCommand) {
            is NavigateAction.NavigateToPayment -> {
                val response = navigationCommand.response
                // The payment id, status, sums, accounts, receipts and method come from the
                // response; the account names and countries come from the action itself. The
                // result screen is always opened with PRECALC refresh and hasReceipt set to true.
                router.navigate(
                    PaymentResultScreen(
                        PaymentResultV2StateOld(
                            paymentIdHash = response.id,
                            status = response.status,
                            extra = TransferResult.TransferExtra(
                                type = response.type,
                                fromSum = response.fromSum,
                                toSum = response.toSum,
                                feeSum = response.feeSum,
                                from = response.from,
                                to = response.to,
                                receiptIds = response.receiptIds,
                                nextPaymentId = response.nextPaymentId,
                                nameTypedAccountTo = navigationCommand.toName,
                                nameTypedAccountFrom = navigationCommand.fromName,
                                methodV2Type = response.methodV2Type,
                                countryTo = navigationCommand.countryTo,
                                countryFrom = navigationCommand.countryFrom
                            ),
                            refreshType = RateType.PRECALC,
                            hasReceipt = true
                        )
                    )
                )
            }

            is NavigateAction.NavigateToSenderCard -> {
                // Copies the fields of the action one for one. The action's countyFrom and
                // countyTo keep those spellings here, and for the IBAN screen they go into
                // countryFrom and countryTo.
                router.navigate(
                    SenderCardScreen(
                        saveCard = navigationCommand.saveCard,
                        countyFrom = navigationCommand.countyFrom,
                        countyTo = navigationCommand.countyTo,
                        preCalc = navigationCommand.preCalc,
                        selectedCard = navigationCommand.selectedCard,
                        stringResources = stringResources,
                        methods = navigationCommand.methods,
                        firstName = navigationCommand.firstName,
                        lastName = navigationCommand.lastName,
                        wbankType = navigationCommand.wbankType
                    )
                )
            }

            // Compared by equality rather than by type, so ScreenAction.GoToSupport must be a
            // single object.
            ScreenAction.GoToSupport -> router.navigate(ChatExecutorScreen())
            is GoToPromoCode -> router.navigate(
                PromoCodeScreen(
                    isClear = navigationCommand.clear,
                    parent = ConfirmTransferFragment::class.java,
                    stringProvider = stringResources
                )
            )

            is NavigateAction.NavigateToSenderIban -> router.navigate(
                SenderIbanScreen(
                    preCalc = navigationCommand.preCalc,
                    countryFrom = navigationCommand.countyFrom,
                    countryTo = navigationCommand.countyTo,
                    stringResources = stringResources,
                    methods = navigationCommand.methods,
                    firstName = navigationCommand.firstName,
                    lastName = navigationCommand.lastName,
                    banks = navigationCommand.banks,
                    isIbanVisible = navigationCommand.isFromIbanVisible,
                    wbankType = navigationCommand.wbankType
                )
            )

            is ScreenAction.ToChangeCountry -> router.newRootScreen(
                DashboardScreen(
                    NavSection.SEND,
                    navigationCommand.transferData
                )
            )

            is GoToChangePreCalc ->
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
    }

    /**
     * Always leaves the screen through the router and returns true, reporting the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    companion object {
        /**
         * Sits in the companion object, so it is created before any instance exists and
         * hasSavedCard can use it from the init block.
         */
        private val supportedMethods =
            setOf(PaymentMethodType.CARD, PaymentMethodType.GPAY)
    }
}
