/*
 * Combines account, transaction and card-to-card sub-states into one view state, each
 * default-constructed.
 */
package app.accounts4

import app.mvi.ViewState

data class WalletState(
    val accounts: AccountsState = AccountsState(),
    val transactions: TransactionsState = TransactionsState(),
    val cardToCard: CardToCardState = CardToCardState(),
    val isPaymentAccount: Boolean = false
) : ViewState
