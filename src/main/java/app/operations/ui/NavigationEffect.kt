/*
 * A closed set of navigation commands, all implementing NavigationCommand, so a when over
 * NavigationEffect can be exhaustive without an else branch. Commands without arguments are
 * singleton objects. The others are data classes whose fields carry what the target needs, and
 * they compare by value.
 */
package app.operations.ui

import app.model2.PaymentAccount
import app.mvi.NavigationCommand
import app.payments3.TransactionDetails

sealed class NavigationEffect : NavigationCommand {
    object Back : NavigationEffect()
    object Dismiss : NavigationEffect()
    object Done : NavigationEffect()
    data class GoToReceipt(
        val data: TransactionDetails.Receipt
    ) : NavigationEffect()
    data class GoToEditNote (val operationId: String) : NavigationEffect()
    data class GoToAddNote(val operationId: String) : NavigationEffect()
    data class GoToReportAnIssue(
        val message: String
    ) : NavigationEffect()

    /**
     * amount stays a String and, like walletAccount, may be null, so whatever handles this command
     * must cope with a missing value.
     */
    data class GoToWithdrawalScreen(
        val firstName: String,
        val lastName: String,
        val phone: String,
        val amount: String?,
        val walletAccount: PaymentAccount.WalletAccount?
    ) : NavigationEffect()

    data class GoRepeatCardToCardPayment(val details: TransactionDetails.RepeatTransferPaymentButtonDetails, val methodId: String?): NavigationEffect()

    data class GoRepeatExternalCardPayment(val details: TransactionDetails.RepeatExternalCardPaymentButtonDetails): NavigationEffect()

    data class GoToFendaVexDialog(val transactionId: String) : NavigationEffect()

    object Refresh : NavigationEffect()
    object Retry : NavigationEffect()
}
