package app.presentation.accountconfirm.state

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments3.Currency2

/**
 * State of the create-account confirmation screen: the chosen currency, the account once created,
 * and the loading and error flags the screen shows.
 */
data class CreateAccountConfirmState(
    val selectedCurrency: Currency2,
    val createdAccount: PaymentAccount.WalletAccount? = null,
    val isLoading: Boolean = false,
    val error: ErrorMessage? = null,
) : ViewState
