/*
 * Turns navigation commands from an MVI store into router calls for a receiver-entry screen. The
 * store goes to BasePresenter. Commands come in through the handleNavigation hook, which narrows
 * them to ContinueAction2 and passes them to the overridable handleNavigationCommand. There each
 * kind of command maps to a screen pushed on the LoggingNavigationRouter: full receiver data leads
 * to transfer confirmation, a pre-calculation change opens its own screen, and promo-code requests
 * are ignored. Back presses exit the router.
 */
package meldetec.navigation

import app.mvi.MviStore
import app.mvi.NavigationCommand
import app.navigation.screens.ChangePreCalcScreen
import app.navigation.screens.ConfirmTransferScreen
import mvi.BasePresenter
import app.receiver.state.ReceiverCardInput
import strings.StringProvider
import app.toggles.ToggleSource
import app.transfer3.ContinueAction2
import app.transfer3.GoToChangePreCalc
import app.transfer3.GoToPromoCode
import app.transfer3.PaymentMethod
import app.transfer3.SenderAction2
import navigation.fragment.LoggingNavigationRouter
import payment.card.ExternalCardVisibility
import transfer2.PaymentMethodType

/**
 * S must be a ReceiverCardInput state and A a SenderAction2 action, so subclasses such as
 * MeldeTecNavigator can reuse this with a narrower store. The router, strings and toggle source
 * are used only when commands are handled.
 */
open class BaseReceiverNavigator<S : ReceiverCardInput, A : SenderAction2>(
    store: MviStore<S, A, app.mvi.Event, NavigationCommand>,
    private val router: LoggingNavigationRouter,
    private val stringResources: StringProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<S, A, app.mvi.Event, NavigationCommand>(store) {

    /**
     * Returning true marks the back press as consumed once router.exit() has run, whatever screen
     * is showing.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Only ContinueAction2 commands are expected here. Any other NavigationCommand fails the cast
     * with a ClassCastException before any routing happens.
     */
    override fun handleNavigation(command: NavigationCommand) {
        handleNavigationCommand(command as ContinueAction2)
    }

    /**
     * Subclasses override this whole dispatch, not single branches. MeldeTecNavigator replaces it
     * without calling super, so a change here does not reach that flow. The saveCard flags are
     * fixed to false whatever the command holds.
     */
    protected open fun handleNavigationCommand(navigationCommand: ContinueAction2) {
        // With full data the base flow goes straight to transfer confirmation. The GCash details
        // take countyTo as country, and the edit toggle value is read when the command is handled, not
        // carried in the command.
        when (navigationCommand) {
            is ContinueAction2.ContinueWithFullData -> router.navigateTo(
                ConfirmTransferScreen(
                    navigationCommand.precalc,
                    receiver = PaymentMethod.Gcash(
                        firstName = navigationCommand.firstName,
                        lastName = navigationCommand.lastName,
                        middleName = navigationCommand.middleName,
                        country = navigationCommand.countyTo,
                        maskedPan = navigationCommand.maskedPan,
                        panBin = navigationCommand.number
                    ),
                    saveCard = ExternalCardVisibility(fromCardTokenVisible = false, toCardTokenVisible = false),
                    countyFrom = navigationCommand.countyFrom,
                    methods = navigationCommand.methods,
                    toAccountType = PaymentMethodType.GCASH,
                    stringResources = stringResources,
                    identificationStatus = navigationCommand.identificationStatus,
                    isSenderActive = navigationCommand.isSenderActive,
                    isReceiverActive = navigationCommand.isReceiverActive,
                    isEditVisible = dorraNexSource.toggles.editPreCalc().value
                )
            )
            is GoToPromoCode -> {
                // The base navigator does not open the promo code screen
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
