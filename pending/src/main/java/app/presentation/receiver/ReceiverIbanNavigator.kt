package app.presentation.receiver

import app.di6.ReceiverIbanStore
import app.di7.AppComponent
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import payment.card.ExternalCardVisibility
import app.paymentmethods.state.PaymentMethodsState
import mvi.BasePresenter
import strings.StringProvider
import app.toggles.ToggleSource
import transfer2.PaymentMethodType
import app.transfer3.FullDataAction
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.IbanFormCommand
import app.transfer3.Idle
import app.transfer3.PaymentMethod
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment

/**
 * Turns IBAN form commands into router screens and keeps no state of its own.
 */
class ReceiverIbanNavigator(
    store: ReceiverIbanStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<Any, Any>(store) {

    /**
     * Pops the router and reports the back press as handled, so it never falls through to other
     * back handling.
     */
    override fun consumesBack(): Boolean {
        router.exit()
        return true
    }

    override fun navigate(navigationCommand: IbanFormCommand) {
        when (navigationCommand) {
            is FullDataAction.ContinueWithFullData -> {
                // Full data leads to payment methods with an Iban receiver and SEPA type. The
                // entered number is passed as bin, and isToIbanVisible feeds isToCardVisible. The
                // edit toggle is read on each navigation, so a toggle change applies the next time
                // this screen opens.
                router.navigate(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            precalc = navigationCommand.precalc,
                            receiverData = PaymentMethod.Iban(
                                firstName = navigationCommand.firstName,
                                lastName = navigationCommand.lastName,
                                middleName = navigationCommand.middleName,
                                countryTo = navigationCommand.countyTo,
                                maskedPan = navigationCommand.maskedPan,
                                bin = navigationCommand.number
                            ),
                            methods = navigationCommand.methods,
                            promoCodeVisibility = ExternalCardVisibility(),
                            countryFrom = navigationCommand.countyFrom,
                            isToCardVisible = navigationCommand.isToIbanVisible,
                            paymentType = PaymentMethodType.SEPA,
                            identificationState = navigationCommand.identificationStatus,
                            isReceiverActive = navigationCommand.isReceiverActive,
                            isSenderActive = navigationCommand.isSenderActive
                        ),
                        stringResources = stringResources,
                        promoCode = navigationCommand.promoCode,
                        isEditVisible = dorraNexSource.getToggles().editToggle().value
                    )
                )
            }

            is GoToPromoCode -> router.navigate(
                PromoCodeScreen(
                    currentPromoCode = navigationCommand.clear,
                    fragment = ReceiverIbanFragment::class.java,
                    receiver = stringResources,
                )
            )

            is GoToChangePreCalc -> router.navigate(
                ChangePreCalcScreen(
                    preCalc = navigationCommand.preCalc,
                    fromCountry = navigationCommand.fromCountry,
                    toCountry = navigationCommand.toCountry,
                    identificationState = navigationCommand.identificationStatus,
                    isReceiverActive = navigationCommand.isReceiverActive,
                    isSenderActive = navigationCommand.isSenderActive,
                    stringResources = stringResources,
                    promoCode = navigationCommand.promoCode,
                    type = navigationCommand.toAccountType
                )
            )

            // Idle is not a no-op here: it opens the chat executor screen.
            Idle -> router.navigate(ChatExecutorScreen())
        }
    }
}
