package app.presentation.accountconfirm.state

import app.model2.PaymentAccount
import app.mvi.NavigationCommand

/**
 * Where the create-account confirmation screen goes next: back to the dashboard, or on to the
 * payment methods of the account just created.
 */
sealed class CreateAccountConfirmNavigation : NavigationCommand {
    object ToDashboard : CreateAccountConfirmNavigation()

    data class ToPaymentMethods(val walletAccount: PaymentAccount.WalletAccount) : CreateAccountConfirmNavigation()
}
