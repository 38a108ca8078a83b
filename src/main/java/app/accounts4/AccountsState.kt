/*
 * Immutable view state for the accounts screen; it starts loading, with no accounts or currencies
 * and concealment not available, and each change yields a new copy.
 */
package app.accounts4

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments3.ActivationStatus
import app.payments3.Currency2 as Currency

data class AccountsState(
    val error: ErrorMessage? = null,
    val loading: Boolean = true,
    val allAccounts: List<PaymentAccount> = emptyList(),
    val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
    val availableAccountCurrencies: List<Currency> = emptyList()
) : ViewState
