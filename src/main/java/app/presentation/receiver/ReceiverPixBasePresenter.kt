/*
 * Handles navigation for Pix receiver forms in a generic presenter that any state and action types
 * with the given bounds can reuse. The store passes TransferFormEvent commands to
 * handleNavigation, and each command either opens a screen or, for promo codes, does nothing.
 * Unlike the IBAN and Wbank flows, full data leads straight to the transfer confirmation screen,
 * not the payment-methods screen. Back always exits the router.
 */
package app.presentation.receiver

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ConfirmTransferScreen
import app.navigation.screens.ReceiverPixScreen
import payment.card.ExternalCardVisibility
import mvi.BasePresenter
import app.receiver.state.ReceiverFormInfo
import strings.StringProvider
import app.toggles.ToggleSource
import transfer2.PaymentMethodType
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent

/**
 * The class is open so subclasses can bind concrete state and action types while keeping this
 * navigation behaviour.
 */
open class ReceiverPixBasePresenter<S : ReceiverFormInfo, A : TransferEvent2>(
    store: MviStore<S, A, app.mvi.Event, TransferFormEvent>,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource,
) : BasePresenter<S, A, app.mvi.Event, TransferFormEvent>(store) {

    override fun handleNavigation(navigationCommand: TransferFormEvent) {
        when (navigationCommand) {
            is TransferFormEvent.ContinueWithFullData -> {
                // Builds a Pix receiver that carries the CPF number alongside the name, country,
                // masked pan and number (as panBin). The account type is fixed to PIX. The
                // edit-pre-calc toggle is read each time this branch runs.
                router.navigate(
                    ConfirmTransferScreen(
                        preCalc = navigationCommand.precalc,
                        receiver = PaymentMethod.Pix(
                            firstName = navigationCommand.firstName,
                            lastName = navigationCommand.lastName,
                            middleName = navigationCommand.middleName,
                            cpfNumber = navigationCommand.cpfNumber,
                            country = navigationCommand.countyTo,
                            maskedPan = navigationCommand.maskedPan,
                            panBin = navigationCommand.number
                        ),
                        saveCard = ExternalCardVisibility(),
                        countyFrom = navigationCommand.countyFrom,
                        methods = navigationCommand.methods,
                        toAccountType = PaymentMethodType.PIX,
                        stringResources = stringResources,
                        isSenderActive = navigationCommand.isSenderActive,
                        identificationStatus = navigationCommand.identificationStatus,
                        isReceiverActive = navigationCommand.isReceiverActive,
                        isEditVisible = dorraNexSource.toggles.editPreCalc().value
                    )
                )
            }

            is GoToChangePreCalc -> {
                // Forwards every pre-calculation field from the command unchanged, including its
                // own toAccountType rather than the fixed PIX value.
                router.navigate(
                    ChangePreCalcScreen(
                        initPreCalc = navigationCommand.initPreCalc,
                        fromCountry = navigationCommand.fromCountry,
                        toCountry = navigationCommand.toCountry,
                        identificationStatus = navigationCommand.identificationStatus,
                        isReceiverActive = navigationCommand.isReceiverActive,
                        isSenderActive = navigationCommand.isSenderActive,
                        stringProvider = stringResources,
                        promoCode = navigationCommand.promoCode,
                        toAccountType = navigationCommand.toAccountType,
                    )
                )
            }

            is TransferFormEvent.SelectAccountType -> {
                // Opens a new ReceiverPixScreen with no arguments, so the form's current values
                // are not passed along.
                router.navigate(ReceiverPixScreen())
            }

            is GoToPromoCode -> {
                // No promo code screen is opened for this form
            }
        }
    }

    /**
     * Returns true after exiting, so the back press is treated as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
