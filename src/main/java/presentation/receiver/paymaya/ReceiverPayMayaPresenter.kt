/*
 * Binds the PayMaya receiver navigation to the ReceiverScreeningStore and replaces its routing.
 * The base class sends every command through the open ContinueAction overload, so this override
 * alone decides where each command goes. A full-data continue leads to the payment methods screen
 * instead of confirmation, a promo code command opens the promo code screen, and a change-pre-calc
 * command opens the same editor as the base. Any other command throws.
 */
package presentation.receiver.paymaya

import app.di7.AppComponent
import app.focus2.ReceiverScreeningStore
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.paymentmethods.state.PaymentMethodsState
import app.receiver.state.ReceiverPayMayaState
import app.toggles.ToggleSource
import app.transfer3.ContinueAction
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferAction
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaFragment
import kotlin.NoWhenBranchMatchedException
import payment.card.ExternalCardVisibility
import strings.StringProvider
import transfer2.PaymentMethodType

/**
 * Router, string provider and toggle source are kept as private fields here as well as passed up,
 * because the base class's copies are private and the override needs its own.
 */
class ReceiverPayMayaPresenter(
    store: ReceiverScreeningStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : ReceiverPayMayaNavigationPresenter<ReceiverPayMayaState, TransferAction>(store, router, stringResources, dorraNexSource) {

    /**
     * Packs everything the payment methods screen needs into one InitData. This includes the
     * PayMaya receiver built from the command's names, country, masked PAN and number, with both
     * card token options off. The to-token visibility is taken from isToPayMayaVisible. The promo
     * code and the edit toggle's current value are passed to the screen itself.
     */
    override fun handleNavigation(navigationCommand: ContinueAction) {
        if (navigationCommand is ContinueAction.ContinueWithFullData) {
            this.router.navigate(
                PaymentMethodsScreen(
                    initData = PaymentMethodsState.InitData(
                        initPreCalc = navigationCommand.precalc,
                        receiver = PaymentMethod.PayMaya(
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            middleName = navigationCommand.middleName,
                            country = navigationCommand.countyTo,
                            maskedPan = navigationCommand.maskedPan,
                            panBin = navigationCommand.number
                        ),
                        methods = navigationCommand.methods,
                        saveCard = ExternalCardVisibility(
                            fromCardTokenVisible = false, toCardTokenVisible = false
                        ),
                        countryFrom = navigationCommand.countyFrom,
                        isToTokenVisible = navigationCommand.isToPayMayaVisible,
                        toAccountType = PaymentMethodType.PAYMAYA,
                        identificationStatus = navigationCommand.identificationStatus,
                        isSenderActive = navigationCommand.isSenderActive,
                        isReceiverActive = navigationCommand.isReceiverActive
                    ),
                    stringProvider = this.stringResources,
                    promoCode = navigationCommand.promoCode,
                    isEditVisible = this.dorraNexSource.toggles.editPreCalc().value
                )
            )
            // Each handled branch returns, so later checks never see a command that was already
            // routed.
            return
        }
        // The promo code screen is told that its parent is ReceiverPayMayaFragment, and the
        // command's clear flag decides whether the current code is cleared.
        if (navigationCommand is GoToPromoCode) {
            this.router.navigate(
                PromoCodeScreen(
                    isClear = navigationCommand.clear,
                    parent = ReceiverPayMayaFragment::class.java,
                    stringProvider = this.stringResources
                )
            )
            return
        }
        // A command that is neither of the two cases above nor GoToChangePreCalc is rejected here.
        // The check also smart-casts the command for the call below.
        if (navigationCommand !is GoToChangePreCalc) {
            throw NoWhenBranchMatchedException()
        }
        // Builds the pre-calc editor entirely from the command's own fields, including its account
        // type, rather than fixing PAYMAYA as the continue routes do.
        this.router.navigate(
            ChangePreCalcScreen(
                initPreCalc = navigationCommand.initPreCalc,
                fromCountry = navigationCommand.fromCountry,
                toCountry = navigationCommand.toCountry,
                identificationStatus = navigationCommand.identificationStatus,
                isSenderActive = navigationCommand.isSenderActive,
                isReceiverActive = navigationCommand.isReceiverActive,
                stringProvider = this.stringResources,
                promoCode = navigationCommand.promoCode,
                toAccountType = navigationCommand.toAccountType
            )
        )
    }
}
