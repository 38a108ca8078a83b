/*
 * Sealed hierarchy of wallet events for the accounts screen, covering load results, the currencies
 * that can be opened, and balance concealment requests along with their resulting status.
 */
package app.accounts4

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.payments3.Currency2 as Currency

sealed class AccountsResult : WalletEvent {

    object EmptyResult : AccountsResult()
    data class Success(val accounts: List<PaymentAccount>) : AccountsResult()
    data class AvailableAccountsLoaded(val currencies: List<Currency>) : AccountsResult()
    data class Failed(val error: ErrorMessage) : AccountsResult()
    data class OnBalanceConcealmentManipulation(val conceal: Boolean) : AccountsResult()
    data class BalanceConcealmentUpdate(val state: ActivationStatus) : AccountsResult()

    /**
     * Nested sealed group, so handlers can match selecting, clearing and closing an account apart
     * from the other results.
     */
    sealed class AccountSelection : AccountsResult() {

        data class Account(val id: String) : AccountSelection()
        object ClearSelection : AccountSelection()
        object CloseSelection : AccountSelection()
    }
}
