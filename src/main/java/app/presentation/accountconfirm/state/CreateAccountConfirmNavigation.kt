package app.presentation.accountconfirm.state

import app.model2.PaymentAccount
import app.mvi.NavigationCommand

/**
 * Where the create-account confirmation screen goes: back to the dashboard (cancel), or to the
 * top-up methods of the account just created.
 */
sealed class CreateAccountConfirmNavigation : NavigationCommand {
    data object ToDashboard : CreateAccountConfirmNavigation()
    data class ToPaymentMethods(val walletAccount: PaymentAccount.WalletAccount) : CreateAccountConfirmNavigation()
}
