/*
 * Routes navigation commands from a PayMaya receiver screen to the next screen through the app
 * router. The generic entry point casts every command to ContinueAction and passes it to an open
 * overload. There, a full-data continue builds a PayMaya payment method and opens the transfer
 * confirmation screen, a change-pre-calc command opens the pre-calc editor, and a promo code
 * command does nothing. Subclasses can override the overload to send the same commands elsewhere.
 */
package presentation.receiver.paymaya

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ConfirmTransferScreen
import app.receiver.state.PayMayaReceiver
import app.toggles.ToggleSource
import app.transfer3.ContinueAction
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.TransferAction
import kotlin.NoWhenBranchMatchedException
import app.mvi.NavigationCommand
import payment.card.ExternalCardVisibility
import mvi.BasePresenter
import strings.StringProvider
import transfer2.PaymentMethodType

open class ReceiverPayMayaNavigationPresenter<S : PayMayaReceiver, A : TransferAction>(
    store: MviStore<S, A, app.mvi.Event, NavigationCommand>,
    private val router: AppComponent,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<S, A, app.mvi.Event, NavigationCommand>(store) {

    /**
     * Exits the current screen through the router and always reports true.
     */
    override fun onBackPressed(): Boolean {
        this.router.exit()
        return true
    }

    // Every command reaching this screen is expected to be a ContinueAction.
    override fun handleNavigation(command: NavigationCommand) {
        // A command that is not a ContinueAction fails this cast with a ClassCastException before
        // any routing happens.
        handleNavigation(command as ContinueAction)
    }

    /**
     * The confirm route turns off both card token options and reads the edit-pre-calc toggle at
     * the moment of navigating, so a toggle change takes effect on the next continue. The
     * receiver's panBin is filled from the command's number field, and the account type is fixed
     * to PAYMAYA.
     */
    internal open fun handleNavigation(navigationCommand: ContinueAction) {
        if (navigationCommand is ContinueAction.ContinueWithFullData) {
            this.router.navigate(
                ConfirmTransferScreen(
                    preCalc = navigationCommand.precalc,
                    receiver = PaymentMethod.PayMaya(
                        firstName = navigationCommand.firstName,
                        lastName = navigationCommand.lastName,
                        middleName = navigationCommand.middleName,
                        country = navigationCommand.countyTo,
                        maskedPan = navigationCommand.maskedPan,
                        panBin = navigationCommand.number
                    ),
                    saveCard = ExternalCardVisibility(
                        fromCardTokenVisible = false, toCardTokenVisible = false
                    ),
                    countyFrom = navigationCommand.countyFrom,
                    methods = navigationCommand.methods,
                    toAccountType = PaymentMethodType.PAYMAYA,
                    isSenderActive = navigationCommand.isSenderActive,
                    isReceiverActive = navigationCommand.isReceiverActive,
                    isEditVisible = this.dorraNexSource.toggles.editPreCalc().value,
                    stringResources = this.stringResources,
                    identificationStatus = navigationCommand.identificationStatus
                )
            )
            // Returning here keeps a full-data command out of the when below, where it would
            // otherwise reach the throwing else branch.
            return
        }

        // Only GoToPromoCode and GoToChangePreCalc are accepted here, and the promo code case
        // takes no action. Any other ContinueAction throws NoWhenBranchMatchedException.
        when (navigationCommand) {
            is GoToPromoCode -> Unit
            is GoToChangePreCalc -> this.router.navigate(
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
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
