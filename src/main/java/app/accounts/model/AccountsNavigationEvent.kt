/*
 * Defines the closed set of navigation commands the accounts screens can issue. The objects carry
 * no data; each data class carries the ids, wallet account or card channel its destination needs.
 * Because the class is sealed, a `when` over it can cover every case without an else branch.
 */
package app.accounts.model

import app.model2.PaymentAccount
import app.mvi.NavigationCommand
import app.payments3.OperationItem
import app.payments3.ProductChannel

sealed class AccountsNavigationEvent : NavigationCommand {
    object GoToProducts : AccountsNavigationEvent()
    object GoToCardsList : AccountsNavigationEvent()
    object GoToAccountsHome : AccountsNavigationEvent()
    object GoToOperations : AccountsNavigationEvent()
    /**
     * This is the only event whose wallet account may be null; the operation itself is identified
     * by operationId.
     */
    data class GoToWalletOperationDetails(val operationId: String, val walletAccount: PaymentAccount.WalletAccount?) : AccountsNavigationEvent()

    /**
     * Card operation details take the whole card operation item rather than an id, together with
     * the card's channel.
     */
    data class GoToCardOperationDetails(val operationItem: OperationItem.CardOperation, val cardType: ProductChannel) : AccountsNavigationEvent()
    data class GoToExchange(val walletAccount: PaymentAccount.WalletAccount) : AccountsNavigationEvent()
    data class GoToTopUp(val walletAccount: PaymentAccount.WalletAccount) : AccountsNavigationEvent()
    data class GoToWithdrawal(val walletAccount: PaymentAccount.WalletAccount) : AccountsNavigationEvent()
    data class GoToCardDetails(val cardId: String, val cardType: ProductChannel) : AccountsNavigationEvent()
    data class GoToJalvaLor(val cardId: String, val isTopUp: Boolean) : AccountsNavigationEvent()
    data class GoToCardActivation(val cardId: String, val cardType: ProductChannel) : AccountsNavigationEvent()
    data class GoToSelectAccount(val showOnlyCards: Boolean) : AccountsNavigationEvent()
    object GoToHistory : AccountsNavigationEvent()
    object GoToWallets : AccountsNavigationEvent()
    object GoToSettings : AccountsNavigationEvent()
}
