/*
 * Routes Wbank transfer-form commands to router screens through a typed command handler.
 * TypedCommandHandler is given the TransferFormAction class and passes matching commands to
 * handleTyped. The given fragment class is passed as the parent to the promo-code and account-type
 * screens. Back always exits the router.
 */
package app.presentation.receiver

import androidx.fragment.app.Fragment
import app.di7.AppComponent
import app.evsanix.TypedCommandHandler
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.PaymentMethodsScreen
import app.navigation.screens.PromoCodeScreen
import app.navigation.screens.SelectWbankAccountScreen
import payment.card.ExternalCardVisibility
import app.paymentmethods.state.PaymentMethodsState
import strings.StringProvider
import app.toggles.ToggleSource
import transfer2.PaymentMethodType
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferFormAction

class ReceiverWbankNavigator(
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource,
    private val fragmentClass: Class<out Fragment>
) : TypedCommandHandler<TransferFormAction>(TransferFormAction::class.java) {

    /**
     * Handles four command types, and each one makes a single router.navigate call.
     */
    override fun handleTyped(command: TransferFormAction) {
        when (command) {
            is TransferFormAction.ContinueWithFullData -> router.navigate(toTransferScreen(command))

            is GoToPromoCode -> {
                // Arguments are positional: the clear flag, the parent fragment class, then the
                // strings.
                router.navigate(
                    PromoCodeScreen(command.clear, fragmentClass, stringResources)
                )
            }

            is GoToChangePreCalc -> {
                // Copies every pre-calculation field from the command unchanged, including the
                // command's toAccountType.
                router.navigate(
                    ChangePreCalcScreen(
                        initPreCalc = command.initPreCalc,
                        fromCountry = command.fromCountry,
                        toCountry = command.toCountry,
                        identificationStatus = command.identificationStatus,
                        isReceiverActive = command.isReceiverActive,
                        isSenderActive = command.isSenderActive,
                        stringProvider = stringResources,
                        promoCode = command.promoCode,
                        toAccountType = command.toAccountType
                    )
                )
            }

            is TransferFormAction.SelectAccountType -> {
                // Passes on the command's allowed account types along with the parent fragment
                // class.
                router.navigate(
                    SelectWbankAccountScreen(
                        command.allowedTypes,
                        fragmentClass
                    )
                )
            }
        }
    }

    /**
     * Builds the payment-methods screen for the full-data case. The Wbank receiver takes the bank,
     * routing, document and contact fields straight from the command, and command.number becomes
     * panBin. The account type is fixed to WBANK, isToWbankVisible is passed as isToTokenVisible,
     * and saveCard is always a new ExternalCardVisibility(). The edit-pre-calc toggle is read each
     * time this function is called.
     */
    private fun toTransferScreen(command: TransferFormAction.ContinueWithFullData): PaymentMethodsScreen {
        return PaymentMethodsScreen(
            initData = PaymentMethodsState.InitData(
                initPreCalc = command.precalc,
                receiver = PaymentMethod.Wbank(
                    firstName = command.firstName,
                    lastName = command.lastName,
                    middleName = command.middleName,
                    bankName = command.bankName,
                    routingType = command.routingType,
                    routingNumber = command.routingNumber,
                    docType = command.docType,
                    docNumber = command.docNumber,
                    contactNumber = command.contactNumber,
                    contactEmail = command.contactEmail,
                    type = command.type,
                    country = command.countyTo,
                    maskedPan = command.maskedPan,
                    panBin = command.number,
                ),
                countryFrom = command.countyFrom,
                methods = command.methods,
                saveCard = ExternalCardVisibility(),
                toAccountType = PaymentMethodType.WBANK,
                isToTokenVisible = command.isToWbankVisible,
                identificationStatus = command.identificationStatus,
                isSenderActive = command.isSenderActive,
                isReceiverActive = command.isReceiverActive,
            ),
            stringProvider = stringResources,
            promoCode = command.promoCode,
            isEditVisible = dorraNexSource.toggles.editPreCalc().value
        )
    }

    /**
     * Always returns true after exiting, which is also what ReceiverWbankBasePresenter reports for
     * the back press.
     */
    override fun consumesBack(): Boolean {
        router.exit()
        return true
    }
}
