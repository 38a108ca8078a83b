/*
 * Turns each navigation effect of the operation details screen into a router call that opens one
 * screen. Most branches copy fields from the effect into a screen's arguments. The repeat external
 * card payment branch builds a prefilled payment state from the operation details, and it opens
 * nothing when the transaction type is neither pay-in nor pay-out. The parent fragment class given
 * at construction is passed only to the two location permission screens.
 */
package app.operationdetails2

import androidx.fragment.app.Fragment
import app.di7.AppComponent
import app.events.NamedItem
import app.operations.ui.NavigationEffect
import app.payments3.Currency2
import app.payments3.TransactionType
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.wallet.R
import strings.StringProvider
import payment.PaymentState
import payment.card.CardStatus
import payment.card.ExternalCard
import app.externalcard.topup.FenveTraState
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.FendaVexScreen
import app.navigation.screens.FenveTraScreen
import app.navigation.screens.ExternalCardWithdrawalScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.IxviLixFormScreen
import app.navigation.screens.PermissionRationaleScreen
import app.navigation.screens.PickAddressScreen
import app.navigation.screens.ReceiptScreen
import app.navigation.screens.NoteEditScreen
import app.navigation.screens.RepeatPreCalcScreen
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import app.ixvilix.IxviLixState

class OperationDetailsNavigator(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    private val parentFragment: Class<out Fragment>
) {

    fun dispatch(navigationCommand: NavigationEffect) {
        when (navigationCommand) {
            // Back (the fee rows' more about fees) opens the fees page.
            NavigationEffect.Back -> {
                router.navigateTo(ExternalUrlScreen.feesInfo())
            }

            is NavigationEffect.GoToWithdrawalScreen -> {
                // walletAccount is nullable, so a missing account leaves the form with no
                // preselected currency.
                val state = IxviLixState(
                    selectedCurrency = navigationCommand.walletAccount?.currency,
                    initialAmount = navigationCommand.amount,
                    initialPhone = navigationCommand.phone
                )
                router.navigateTo(IxviLixFormScreen(state))
            }

            is NavigationEffect.GoToReportAnIssue -> {
                router.navigateTo(ChatExecutorScreen(navigationCommand.message))
            }

            is NavigationEffect.GoToAddNote -> {
                // Adding and editing a note open the same screen for the operation; only the
                // effect type differs.
                router.navigateTo(NoteEditScreen(operationId = navigationCommand.operationId, stringProvider))
            }

            is NavigationEffect.GoToEditNote -> {
                router.navigateTo(NoteEditScreen(operationId = navigationCommand.operationId, stringProvider))
            }

            NavigationEffect.Retry -> {
                // Opens the location permission rationale, tied to the fragment class given at
                // construction.
                router.navigateTo(
                    PermissionRationaleScreen(
                        resId = R.string.location_permission_explanation,
                        parent = parentFragment,
                    )
                )
            }

            NavigationEffect.Refresh -> {
                // Opens the screen carrying the text that says the permission must be granted from
                // settings, with the same parent.
                router.navigateTo(
                    GaltaLiaScreen(
                        resId = R.string.location_permission_explanation_settings_required,
                        parent = parentFragment,
                    )
                )
            }

            NavigationEffect.Done -> {
                router.navigateTo(ShowNotificationsCommand())
            }

            NavigationEffect.Dismiss -> {
                router.navigateTo(PickAddressScreen(stringProvider))
            }

            is NavigationEffect.GoRepeatExternalCardPayment -> {
                // toNavigation returns null for transaction types other than pay-in and pay-out,
                // and then no screen opens.
                toNavigation(navigationCommand)?.let {
                    router.navigateTo(it)
                }
            }

            is NavigationEffect.GoRepeatCardToCardPayment -> {
                router.navigateTo(RepeatPreCalcScreen(navigationCommand.details, navigationCommand.methodId))
            }

            is NavigationEffect.GoToReceipt -> {
                // The receipt screen is titled with the payment id hash and is given the receipt
                // ids.
                val title = navigationCommand.data.paymentIdHash
                val items = navigationCommand.data.receiptIds
                router.navigateTo(ReceiptScreen(title, items, stringProvider))
            }

            is NavigationEffect.GoToFendaVexDialog -> {
                // Unlike the permission screens, the parent here is always
                // OperationDetailsFragment, whatever class the navigator was given.
                router.navigateTo(
                    FendaVexScreen(
                        transactionId = navigationCommand.transactionId,
                        stringResources = stringProvider,
                        parent = OperationDetailsFragment::class.java
                    )
                )
            }
        }
    }

    /**
     * Builds the screen for repeating an external card payment. A pay-in goes to FenveTraScreen
     * and a pay-out to ExternalCardWithdrawalScreen, each prefilled with currency, amount and the
     * card PAN.
     */
    private fun toNavigation(navigationCommand: NavigationEffect.GoRepeatExternalCardPayment): NamedItem? {
        // Only a StandardCurrency is carried over; any other currency type, or a missing amount,
        // leaves the currency null.
        val operationCurrency = (navigationCommand.details.amount?.currency as? Currency2.StandardCurrency)
        // Falls back to an empty string when the amount or its value is missing.
        val operationAmount = navigationCommand.details.amount?.value ?: ""
        return when (navigationCommand.details.type) {

            TransactionType.PAY_IN -> {
                FenveTraScreen(
                    FenveTraState(
                        selectedCurrency = operationCurrency,
                        selectedExternalCard = ExternalCard.getEmpty().copy(
                            pan = navigationCommand.details.cardPan,
                            status = CardStatus.REVOKED
                        ),
                        enteredAmount = operationAmount
                    )
                )
            }

            TransactionType.PAY_OUT -> {
                ExternalCardWithdrawalScreen(
                    PaymentState(
                        selectedCurrency = operationCurrency,
                        selectedExternalCard = ExternalCard.getEmpty().copy(
                            pan = navigationCommand.details.cardPan,
                            status = CardStatus.REVOKED
                        ),
                        enteredAmount = operationAmount
                    )
                )
            }

            else -> null
        }
    }
}
