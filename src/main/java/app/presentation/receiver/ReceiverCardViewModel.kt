/*
 * Turns the navigation commands of the receiver card screen into router calls. Both transfer
 * continuations wrap the receiver's name and card data in a PaymentMethod, either card details or
 * a token. They then build PaymentMethodsState.InitData and open the payment methods screen with
 * the current editPreCalc toggle value. Other commands open the chat executor, forbidden-bank,
 * promo-code or pre-calc screens, or replace the stack with the dashboard on its send tab. Back
 * presses leave the screen through router.exit.
 */
package app.presentation.receiver

import app.di6.C2cTransferStore
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.ForbiddenBankScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.payments3.NavSection
import app.paymentmethods.state.PaymentMethodsState
import strings.StringProvider
import app.toggles.ToggleSource
import transfer2.PaymentMethodType
import app.transfer3.CardFormDefault
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.mvi.NavigationCommand
import app.transfer3.PaymentMethod
import app.transfer3.TransferContinuation
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardFragment

/**
 * The store goes to BasePresenter. The router, string provider and toggle source are kept here
 * only to build and open the next screen.
 */
internal class ReceiverCardViewModel(
    store: C2cTransferStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource,
): BasePresenter<app.receiver.state.ReceiverCardState, app.transfer3.DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand>(store) {
    /**
     * Returns true in every case, reporting the back press as handled once router.exit has been
     * called.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Each branch opens exactly one screen. The two continuations differ only in the PaymentMethod
     * built for the receiver.
     */
    override fun handleNavigation(navigationCommand: app.transfer3.NavigationCommand) {
        when (navigationCommand) {
            is TransferContinuation.ContinueWithFullData -> {
                val data = navigationCommand
                // Full card details travel as encodedCardDetails along with the masked PAN and
                // BIN. Arguments are positional, so their order must match PaymentMethod.Card.
                val inputData = PaymentMethod.Card(
                    data.firstName,
                    data.lastName,
                    data.middleName,
                    data.encodedCardDetails,
                    data.countyTo,
                    data.maskedPan,
                    data.panBin
                )
                // isToTokenVisible is always false and toAccountType is always CARD here, whatever
                // the command holds. The other fields are copied from the command.
                val initData = PaymentMethodsState.InitData(
                    initPreCalc = data.precalc,
                    receiver = inputData,
                    methods = data.methods,
                    saveCard = data.saveCard,
                    countryFrom = data.countyFrom,
                    isToTokenVisible = false,
                    toAccountType = PaymentMethodType.CARD,
                    identificationStatus = data.identificationStatus,
                    isSenderActive = data.isSenderActive,
                    isReceiverActive = data.isReceiverActive
                )

                // The toggle is read when the command arrives, so a change takes effect on the
                // next navigation.
                val release = dorraNexSource.toggles.editPreCalc().value

                router.navigate(PaymentMethodsScreen(initData, stringResources, data.promoCode, release))
            }
            is TransferContinuation.ContinueWithToken -> {
                val data = navigationCommand
                // Same as the full-data branch, except the receiver is a CardToken built from
                // data.token instead of encoded card details.
                val inputData = PaymentMethod.CardToken(
                    data.firstName,
                    data.lastName,
                    data.middleName,
                    data.token,
                    data.countyTo,
                    data.maskedPan,
                    data.panBin
                )
                val initData = PaymentMethodsState.InitData(
                    initPreCalc = data.precalc,
                    receiver = inputData,
                    methods = data.methods,
                    saveCard = data.saveCard,
                    countryFrom = data.countyFrom,
                    isToTokenVisible = false,
                    toAccountType = PaymentMethodType.CARD,
                    identificationStatus = data.identificationStatus,
                    isSenderActive = data.isSenderActive,
                    isReceiverActive = data.isReceiverActive
                )

                val release = dorraNexSource.toggles.editPreCalc().value

                // The promo code comes from the command and is passed separately from initData.
                router.navigate(PaymentMethodsScreen(initData, stringResources, data.promoCode, release))
            }
            // CardFormDefault is matched as a single object, not by type.
            CardFormDefault -> router.navigate(ChatExecutorScreen())
            // Back does not call router.exit. It opens ForbiddenBankScreen with this fragment's
            // class.
            TransferContinuation.Back -> router.navigate(ForbiddenBankScreen(ReceiverCardFragment::class.java, stringResources))
            is TransferContinuation.ToChangeCountry -> router.newRootScreen(
                DashboardScreen(
                    selectedTabByDeeplink = NavSection.SEND,
                    presetDetailsForPrecalcTab = navigationCommand.transferData
                )
            )
            is GoToPromoCode -> {
                val data = navigationCommand
                // data.clear is passed through to PromoCodeScreen along with this fragment's
                // class.
                router.navigate(PromoCodeScreen(data.clear, ReceiverCardFragment::class.java, stringResources))
            }
            is GoToChangePreCalc -> {
                val data = navigationCommand

                // Every argument except stringResources comes straight from the command, in
                // ChangePreCalcScreen's positional order.
                router.navigate(
                    ChangePreCalcScreen(
                        data.initPreCalc,
                        data.fromCountry,
                        data.toCountry,
                        data.identificationStatus,
                        data.isSenderActive,
                        data.isReceiverActive,
                        stringResources,
                        data.promoCode,
                        data.toAccountType
                    )
                )
            }
        }
    }
}
