/*
 * Routes the GCash receiver flow, built on ReceiverScreenStore and MeldeTecState, by replacing the
 * base receiver navigator's command dispatch. With full receiver data it opens the payment methods
 * screen rather than going straight to confirmation, and packs the receiver, pre-calculation,
 * countries and status flags into PaymentMethodsState.InitData. Promo-code requests open
 * PromoCodeScreen tied to MeldeTecFragment. Pre-calculation changes open ChangePreCalcScreen with
 * the same arguments as the base. Back handling and the narrowing of commands to ContinueAction2
 * are inherited unchanged from BaseReceiverNavigator.
 */
package meldetec.navigation

import app.focus.ReceiverScreenStore
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.paymentmethods.state.PaymentMethodsState
import app.receiver.state.MeldeTecState
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.ContinueAction2
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.SenderAction2
import com.zallavo.presentation.fragments.c2c.receiver.gcash.MeldeTecFragment
import navigation.fragment.LoggingNavigationRouter
import payment.card.ExternalCardVisibility
import transfer2.PaymentMethodType

/**
 * ReceiverScreenStore has to be an MviStore over MeldeTecState and SenderAction2 for the base
 * constructor call to type-check. The router, strings and toggle source are handed to the base and
 * also kept here for this class's own branches.
 */
class MeldeTecNavigator(
    store: ReceiverScreenStore,
    private val router: LoggingNavigationRouter,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BaseReceiverNavigator<MeldeTecState, SenderAction2>(store, router, stringResources, dorraNexSource) {
    /**
     * This fully replaces the base dispatch. Of the three branches, the GoToChangePreCalc one
     * repeats the base arguments field for field, so an edit to ChangePreCalcScreen's arguments
     * has to be made in both classes to keep the flows alike. In the full-data branch, saveCard is
     * fixed with both token flags false regardless of the command. The command's promoCode goes to
     * PaymentMethodsScreen next to InitData, not inside it. Each branch pushes exactly one screen,
     * and nothing is recorded about the command.
     */
    override fun handleNavigationCommand(navigationCommand: ContinueAction2) {
        // InitData gets the isToGcashVisible carried in the command, while the screen's edit
        // option follows the toggle read at this moment.
        when (navigationCommand) {
            is ContinueAction2.ContinueWithFullData -> router.navigateTo(
                PaymentMethodsScreen(
                    initData = PaymentMethodsState.InitData(
                        initPreCalc = navigationCommand.precalc,
                        receiver = PaymentMethod.Gcash(
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            middleName = navigationCommand.middleName,
                            country = navigationCommand.countyTo,
                            maskedPan = navigationCommand.maskedPan,
                            panBin = navigationCommand.number
                        ),
                        methods = navigationCommand.methods,
                        saveCard = ExternalCardVisibility(fromCardTokenVisible = false, toCardTokenVisible = false),
                        countryFrom = navigationCommand.countyFrom,
                        isToTokenVisible = navigationCommand.isToGcashVisible,
                        toAccountType = PaymentMethodType.GCASH,
                        identificationStatus = navigationCommand.identificationStatus,
                        isSenderActive = navigationCommand.isSenderActive,
                        isReceiverActive = navigationCommand.isReceiverActive,
                    ),
                    stringProvider = stringResources,
                    promoCode = navigationCommand.promoCode,
                    isEditVisible = dorraNexSource.toggles.editPreCalc().value
                )
            )
            is GoToPromoCode -> {
                // Unlike the base navigator, GCash opens the promo code screen. clear is passed
                // through unchanged along with MeldeTecFragment's class.
                router.navigateTo(PromoCodeScreen(navigationCommand.clear, MeldeTecFragment::class.java, stringResources))
            }
            is GoToChangePreCalc -> router.navigateTo(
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
}
