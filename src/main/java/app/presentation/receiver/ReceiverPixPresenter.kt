/*
 * Maps TransferFormEvent commands from the Pix receiver form to screens. The full-data command
 * becomes a PaymentMethodsScreen whose receiver is a PaymentMethod.Pix built from the command's
 * name, CPF, country and card fields. The promo code and pre-calculation commands open their own
 * screens, and account-type selection goes to the base presenter. The router, string provider and
 * toggle source are kept here as well as passed to the base class.
 */
package app.presentation.receiver

import app.di6.ReceiverFormStore
import app.di7.AppComponent
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.paymentmethods.state.PaymentMethodsState
import app.receiver.state.ReceiverPixState
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixFragment
import payment.card.ExternalCardVisibility
import transfer2.PaymentMethodType

class ReceiverPixPresenter(
    store: ReceiverFormStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource,
) : ReceiverPixBasePresenter<ReceiverPixState, TransferEvent2>(
    store,
    router,
    stringResources,
    dorraNexSource
) {
    /**
     * Only the four branches below act; SelectAccountType is the one case handed on to
     * ReceiverPixBasePresenter.
     */
    override fun handleNavigation(navigationCommand: TransferFormEvent) {
        when (navigationCommand) {
            is TransferFormEvent.ContinueWithFullData -> {
                // Several values are fixed here rather than taken from the command: saveCard hides
                // the card-token option, toAccountType is always PIX, and isEditVisible reads the
                // editPreCalc toggle at the moment of navigation, so a toggle change applies on
                // the next visit. The command's countyTo and number feed the Pix receiver's
                // country and panBin, while countyFrom becomes countryFrom.
                router.navigate(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.precalc,
                            receiver = PaymentMethod.Pix(
                                firstName = navigationCommand.firstName,
                                lastName = navigationCommand.lastName,
                                middleName = navigationCommand.middleName,
                                cpfNumber = navigationCommand.cpfNumber,
                                country = navigationCommand.countyTo,
                                maskedPan = navigationCommand.maskedPan,
                                panBin = navigationCommand.number
                            ),
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(toCardTokenVisible = false),
                            countryFrom = navigationCommand.countyFrom,
                            isToTokenVisible = navigationCommand.isToPixVisible,
                            toAccountType = PaymentMethodType.PIX,
                            identificationStatus = navigationCommand.identificationStatus,
                            isSenderActive = navigationCommand.isSenderActive,
                            isReceiverActive = navigationCommand.isReceiverActive
                        ),
                        stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is GoToPromoCode -> {
                // Passes the command's clear flag and ReceiverPixFragment's class along with the
                // string provider.
                router.navigate(
                    PromoCodeScreen(
                        navigationCommand.clear,
                        ReceiverPixFragment::class.java,
                        stringResources
                    )
                )
            }

            is GoToChangePreCalc -> {
                // Every argument except the string provider comes straight from the command,
                // including toAccountType, which here is not fixed to PIX.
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
            is TransferFormEvent.SelectAccountType -> super.handleNavigation(navigationCommand)
        }
    }
}
