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
 * GCash receiver flow. It replaces every branch of the base handler, so here full data leads to
 * payment method selection instead of the confirmation screen.
 */
class MeldeTecNavigator(
    store: ReceiverScreenStore,
    private val router: LoggingNavigationRouter,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BaseReceiverNavigator<MeldeTecState, SenderAction2>(store, router, stringResources, dorraNexSource) {
    /**
     * The base handler is not called, so changes to the base branches do not reach this navigator.
     * router and stringResources here are the same instances passed to the base.
     */
    override fun handleNavigationCommand(navigationCommand: ContinueAction2) {
        // isToGcashVisible is set from two sources. InitData gets the value carried in the
        // command, while the screen gets the toggle read at this moment, and the two may differ.
        when (navigationCommand) {
            is ContinueAction2.ContinueWithFullData -> router.navigateTo(
                PaymentMethodsScreen(
                    data = PaymentMethodsState.InitData(
                        preCalc = navigationCommand.precalc,
                        details = PaymentMethod.Gcash(
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            middleName = navigationCommand.middleName,
                            bankId = navigationCommand.countyTo,
                            maskedPan = navigationCommand.maskedPan,
                            number = navigationCommand.number
                        ),
                        methods = navigationCommand.methods,
                        visibility = ExternalCardVisibility(isVisible = false),
                        countyFrom = navigationCommand.countyFrom,
                        isToGcashVisible = navigationCommand.isToGcashVisible,
                        fieldsType = PaymentMethodType.GCASH,
                        identificationStatus = navigationCommand.identificationStatus,
                        isSenderActive = navigationCommand.isSenderActive,
                        isReceiverActive = navigationCommand.isReceiverActive,
                    ),
                    stringResources = stringResources,
                    promoCode = navigationCommand.promoCode,
                    isToGcashVisible = dorraNexSource.toggles.toGcashToggle().value
                )
            )
            is GoToPromoCode -> {
                // Unlike the base navigator, GCash opens the promo code screen. isClear is passed
                // through unchanged along with MeldeTecFragment's class.
                router.navigateTo(PromoCodeScreen(navigationCommand.isClear, MeldeTecFragment::class.java, stringResources))
            }
            is GoToChangePreCalc -> router.navigateTo(
                ChangePreCalcScreen(
                    preCalc = navigationCommand.preCalc,
                    fromCountry = navigationCommand.fromCountry,
                    toCountry = navigationCommand.toCountry,
                    identificationStatus = navigationCommand.identificationStatus,
                    isSenderActive = navigationCommand.isSenderActive,
                    isReceiverActive = navigationCommand.isReceiverActive,
                    stringResources = stringResources,
                    promoCode = navigationCommand.promoCode,
                    accountType = navigationCommand.toAccountType
                )
            )
        }
    }
}
