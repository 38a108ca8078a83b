/*
 * Turns navigation messages from the IBAN receiver form's store into router calls and exits the
 * router on back. BasePresenter hands each FormMessage to handleNavigation, which picks one of
 * four screens by message type. The full-data case builds the payment-methods screen with an IBAN
 * receiver and a SEPA account type. The edit-pre-calc toggle is read at the moment of navigation,
 * not when the presenter is created.
 */
package app.presentation.receiver

import app.di6.TransferFormStore as ReceiverIbanStore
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
import app.transfer3.FormMessage
import app.transfer3.ReceiverAction
import app.receiver.state.ReceiverIbanState
import app.transfer3.Idle
import app.transfer3.PaymentMethod
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment

/**
 * The store is imported under the alias ReceiverIbanStore and goes only to BasePresenter. The
 * router, strings and toggle source are kept for building screens in handleNavigation.
 */
internal class ReceiverIbanNavigator(
    store: ReceiverIbanStore,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<ReceiverIbanState, ReceiverAction, app.mvi.Event, FormMessage>(store) {

    /**
     * Always reports the back press as consumed, after asking the router to exit, so no other
     * handler sees it.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Each branch maps one message type to exactly one router.navigate call, and no branch changes
     * presenter state.
     */
    override fun handleNavigation(navigationCommand: FormMessage) {
        when (navigationCommand) {
            is FullDataAction.ContinueWithFullData -> {
                // Builds the IBAN receiver from the message's flat fields: countyTo becomes the
                // receiver country and number becomes panBin. The form's isToIbanVisible is passed
                // on as isToTokenVisible, and toAccountType is fixed to SEPA. saveCard is always a
                // fresh ExternalCardVisibility() rather than a value from the message.
                router.navigate(
                    PaymentMethodsScreen(
                        initData = PaymentMethodsState.InitData(
                            initPreCalc = navigationCommand.precalc,
                            receiver = PaymentMethod.Iban(
                                firstName = navigationCommand.firstName,
                                lastName = navigationCommand.lastName,
                                middleName = navigationCommand.middleName,
                                country = navigationCommand.countyTo,
                                maskedPan = navigationCommand.maskedPan,
                                panBin = navigationCommand.number
                            ),
                            methods = navigationCommand.methods,
                            saveCard = ExternalCardVisibility(),
                            countryFrom = navigationCommand.countyFrom,
                            isToTokenVisible = navigationCommand.isToIbanVisible,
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

            is GoToPromoCode -> router.navigate(
                PromoCodeScreen(
                    isClear = navigationCommand.clear,
                    parent = ReceiverIbanFragment::class.java,
                    stringProvider = stringResources,
                )
            )

            is GoToChangePreCalc -> router.navigate(
                ChangePreCalcScreen(
                    initPreCalc = navigationCommand.initPreCalc,
                    fromCountry = navigationCommand.fromCountry,
                    toCountry = navigationCommand.toCountry,
                    identificationStatus = navigationCommand.identificationStatus,
                    isReceiverActive = navigationCommand.isReceiverActive,
                    isSenderActive = navigationCommand.isSenderActive,
                    stringProvider = stringResources,
                    promoCode = navigationCommand.promoCode,
                    toAccountType = navigationCommand.toAccountType
                )
            )

            // Idle opens ChatExecutorScreen with no arguments, so nothing from the form is carried
            // over.
            Idle -> router.navigate(ChatExecutorScreen())
        }
    }
}
